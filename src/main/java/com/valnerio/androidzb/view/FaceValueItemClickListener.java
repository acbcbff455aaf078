/*
 * Handles a tap on a face-value item, whose view tag holds the item's index in the selected
 * channel's face list. For the ALIPAY channel it records the chosen face, requests the decoded pay
 * address with user name, amount and client version as query parameters, and shows the loading
 * layout. Any other channel opens the recharge screen with the channel and face indexes and closes
 * this one.
 */
package com.valnerio.androidzb.view;

import android.content.Intent;
import android.view.View;

import com.valnerio.android.Charge;
import com.valnerio.android.Data;
import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.model.ChargeFace;
import com.valnerio.tcp.Base64;

class FaceValueItemClickListener implements View.OnClickListener {

    private final FaceValueActivity activity;

    FaceValueItemClickListener(final FaceValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a decimal integer, or parseInt throws and the click fails.
        int index = Integer.parseInt(v.getTag().toString());

        if (activity.payOrder.channel.payType.equals("ALIPAY")) {

            activity.payOrder.selectedFace = (ChargeFace) activity.payOrder.channel.faces.get(index);
            String price = activity.payOrder.selectedFace.amount;
            AppLogger.log(activity.tag, "  选 中的ID " + activity.payOrder.selectedFace.amount);

            // the pay address is stored Base64-encoded
            byte[] url = Base64.decode(Charge.chargeInfo.encodedPayUrl.getBytes(), 0);
            activity.payRequester.fetchRaw(new String(url) + "?username="
                    + Data.userName + "&Amount=" + price + "&ver="
                    + Data.clientVersion, "AlixPay");
            activity.loadingLayout.setVisibility(View.VISIBLE);

        } else {
            Intent intent = new Intent(activity, RechargeActivity_.class);
            intent.putExtra("channleIndex", activity.channelIndex);
            intent.putExtra("faceIndex", index);
            activity.startActivity(intent);

            activity.finish();
        }
    }
}
