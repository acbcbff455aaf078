package com.valnerio.androidzb.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.Charge;
import com.valnerio.android.Data;
import com.valnerio.android.LookMoney;
import com.valnerio.android.R;
import com.valnerio.android.Tool;
import com.valnerio.androidzb.config.HttpRequester;
import com.valnerio.androidzb.config.ResponseListener;
import com.valnerio.androidzb.model.ChargeData;
import com.valnerio.androidzb.model.ChargeFace;
import com.valnerio.androidzb.model.HttpResponseData;

/**
 * Face values of one pay channel (extra channleIndex). FaceValueActivity_ finds the views and
 * posts init and refresh.
 */
public class FaceValueActivity extends BaseActivity implements ResponseListener {

    /** The channel being paid and the face chosen in it. */
    static class PayOrder {
        ChargeData.Channel channel;
        ChargeFace selectedFace;
    }

    String tag = "FaceValueActivity";
    PayOrder payOrder = new PayOrder();
    HttpRequester payRequester;
    View loadingLayout;
    LinearLayout faceList;
    TextView titleText;
    int channelIndex;

    void init() {
        // The extra key must be spelled "channleIndex", as the sender spells it. A missing extra
        // means channel 0.
        channelIndex = getIntent().getIntExtra("channleIndex", 0);
        // Leaves at once when no pay list is loaded or the index is outside it, e.g. index 3 with
        // 3 channels.
        if (Charge.chargeInfo == null || channelIndex < 0 || channelIndex >= Charge.chargeInfo.channels.size()) {
            finish();
            return;
        }
        payOrder.channel = (ChargeData.Channel) Charge.chargeInfo.channels.get(channelIndex);
        payRequester = new HttpRequester(this);
        refresh();
    }

    /** One row per face; its tag is the face index. */
    void refresh() {
        titleText.setText(payOrder.channel.name);
        faceList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < payOrder.channel.faces.size(); i++) {
            ChargeFace face = (ChargeFace) payOrder.channel.faces.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.facevalue_item, faceList, false);
            // The text is the title, plus two spaces and desc when desc is non-empty. A null title
            // prints as "null" only when desc is set.
            row.setText(face.desc == null || "".equals(face.desc) ? face.title : face.title + "  " + face.desc);
            // The face index is stored as text and matches the position in channel.faces.
            row.setTag(String.valueOf(i));
            row.setOnClickListener(new FaceValueItemClickListener(this));
            faceList.addView(row);
        }
        // The loading view is hidden only once the rows exist. A channel with no faces shows an
        // empty list.
        loadingLayout.setVisibility(View.GONE);
    }

    void onViewClick(View v) {
        if (v.getId() == R.id.facevalue_back) {
            finish();
        } else if (v.getId() == R.id.facevalue_balance) {
            startActivity(new Intent(this, LookMoney.class));
        }
    }

    /** The pay answer ("AlixPay"; no Alipay SDK here): its msg is shown. */
    @Override
    public void onHttpResult(HttpResponseData result) {
        loadingLayout.setVisibility(View.GONE);
        // A failure (-1), a non-200 code, or a missing body all show the same error.
        if (result == null || result.status != 0 || result.body == null) {
            Tool.showOkDialog(this, "请求数据失败!", null);
            return;
        }
        // parseResponse fills the static Data.resultMsg that the next line shows, so this order
        // must be kept.
        new Data().parseResponse(result.body);
        Tool.showOkDialog(this, Data.resultMsg, null);
    }
}
