/*
 * Opens a recharge screen for the tapped channel row, using the channel index that the row's tag
 * holds as text.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;

import com.valnerio.androidzb.custom.ChannelClickCallback;
import com.valnerio.androidzb.view.FaceValueActivity_;
import com.valnerio.androidzb.view.RechargeActivity_;

class ChargeChannelClickListener implements ChannelClickCallback {
	final Charge owner;

	ChargeChannelClickListener(Charge owner) {
		this.owner = owner;
	}

	@Override
	public void onRowClick(View v) {
		// The tag must be non-null and must parse as an int; otherwise the click throws before any
		// screen opens.
		int channelIndex = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent();
		intent.putExtra("channleIndex", channelIndex);
		// Index 2 opens RechargeActivity_. Every other index opens FaceValueActivity_ with
		// faceIndex set to -1. Both screens receive the index under the key "channleIndex".
		switch (channelIndex) {
		case 2:
			intent.setClass(this.owner, RechargeActivity_.class);
			break;
		default:
			intent.putExtra("faceIndex", -1);
			intent.setClass(this.owner, FaceValueActivity_.class);
			break;
		}
		this.owner.startActivity(intent);
		this.owner.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}
}
