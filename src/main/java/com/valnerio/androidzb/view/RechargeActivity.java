package com.valnerio.androidzb.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerio.android.Charge;
import com.valnerio.android.Data;
import com.valnerio.android.LookMoney;
import com.valnerio.android.R;
import com.valnerio.android.Tool;
import com.valnerio.androidzb.config.AppUtils;
import com.valnerio.androidzb.config.HttpRequester;
import com.valnerio.androidzb.config.ResponseListener;
import com.valnerio.androidzb.custom.CustomSpinner;
import com.valnerio.androidzb.custom.OnSpinnerSelectListener;
import com.valnerio.androidzb.model.ChargeData;
import com.valnerio.androidzb.model.ChargeFace;
import com.valnerio.androidzb.model.HttpResponseData;
import com.valnerio.androidzb.model.SpinnerItem;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Card recharge form of one channel (extras channleIndex, faceIndex): the face chosen in a
 * CustomSpinner, card number and password. RechargeActivity_ finds the views and posts init and
 * populateViews.
 */
public class RechargeActivity extends BaseActivity implements ResponseListener, OnSpinnerSelectListener {

    View loadingLayout;
    TextView titleText;
    CustomSpinner faceSpinner;
    EditText cardNumberEdit;
    EditText cardPasswordEdit;
    int channelIndex;
    int faceIndex;
    ChargeData.Channel channel;

    /** Uses the pay list Charge fetched, or fetches it when there is none. */
    void init() {
        // The extra key is "channleIndex" exactly as written. A caller using any other key gets
        // channel 0.
        channelIndex = getIntent().getIntExtra("channleIndex", 0);
        // A negative faceIndex is clamped to 0 here. One too large is reset in populateViews once
        // the faces are known.
        faceIndex = Math.max(0, getIntent().getIntExtra("faceIndex", 0));
        // Charge.chargeInfo is static, so when another screen has already loaded it, no request is
        // made.
        if (Charge.chargeInfo == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            new HttpRequester(this).fetchParsed(AppUtils.buildQueryUrl(), new RechargeChargeInfoListener(this));
        } else {
            populateViews();
        }
    }

    void populateViews() {
        loadingLayout.setVisibility(View.GONE);
        // This covers both a failed fetch and a channelIndex past the list. The dialog's listener
        // closes the screen.
        if (Charge.chargeInfo == null || channelIndex >= Charge.chargeInfo.channels.size()) {
            Tool.showOkDialog(this, "请求数据失败!", null, new RechargeFinishListener(this));
            return;
        }
        channel = (ChargeData.Channel) Charge.chargeInfo.channels.get(channelIndex);
        titleText.setText(channel.name);
        ArrayList items = new ArrayList();
        for (int i = 0; i < channel.faces.size(); i++) {
            ChargeFace face = (ChargeFace) channel.faces.get(i);
            SpinnerItem item = new SpinnerItem();
            item.iconPath = face.icon;
            item.titleText = face.title;
            item.titleColor = face.color;
            item.descText = face.desc;
            items.add(item);
        }
        // A faceIndex from the intent that this channel lacks falls back to the first face.
        if (faceIndex >= items.size()) {
            faceIndex = 0;
        }
        faceSpinner.setItems(items, faceIndex, channel.name);
        faceSpinner.setOnSelectListener(this);
    }

    @Override
    public void onSpinnerSelect(View view, SpinnerItem item, int selectIndex) {
        // The chosen face is kept for submitCard. Spinner indexes match channel.faces because the
        // items were built in that order.
        faceIndex = selectIndex;
    }

    void onViewClick(View v) {
        if (v.getId() == R.id.recharge_back) {
            finish();
        } else if (v.getId() == R.id.recharge_balance) {
            startActivity(new Intent(this, LookMoney.class));
        } else if (v.getId() == R.id.recharge_submit) {
            submitCard();
        }
    }

    private void submitCard() {
        String cardNo = cardNumberEdit.getText().toString().trim();
        String cardPass = cardPasswordEdit.getText().toString().trim();
        // There is nothing to pay for until populateViews has set a channel that has faces.
        if (channel == null || channel.faces.isEmpty()) {
            return;
        }
        if (cardNo.length() == 0 || cardPass.length() == 0) {
            Tool.showOkDialog(this, "请输入充值卡号和密码", null);
            return;
        }
        ChargeFace face = (ChargeFace) channel.faces.get(faceIndex);
        try {
            // The card number and password are URL-encoded. pwd carries Data.md5Hex of a fixed
            // prefix, the user name and the password, in that order, never the password itself.
            String url = Data.getBaseUrl() + "/NewInface/Zb/paycardm.asp?username=" + Data.userName
                    + "&pwd=" + Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord)
                    + "&paytype=" + channel.payType + "&amount=" + face.amount
                    + "&cardno=" + URLEncoder.encode(cardNo, "UTF-8") + "&cardpass=" + URLEncoder.encode(cardPass, "UTF-8");
            loadingLayout.setVisibility(View.VISIBLE);
            new HttpRequester(this).fetchRaw(url, "CardPay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The card answer: its msg is shown; retVal 0 closes the form on OK. */
    @Override
    public void onHttpResult(HttpResponseData result) {
        loadingLayout.setVisibility(View.GONE);
        // Any status other than 0, or a missing body, is reported as a failed request rather than
        // a refused card.
        if (result == null || result.status != 0 || result.body == null) {
            Tool.showOkDialog(this, "请求数据失败!", null);
            return;
        }
        new Data().parseResponse(result.body);
        // Only retVal "0" closes the form after OK. Any other answer leaves the fields filled for
        // another try.
        Tool.showOkDialog(this, Data.resultMsg, null, "0".equals(Data.retVal) ? new RechargeFinishListener(this) : null);
    }
}
