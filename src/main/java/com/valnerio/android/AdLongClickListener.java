package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AdLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlcAdCenter center;

	AdLongClickListener(AlcAdCenter adCenter) {
		this.center = adCenter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tvid = (TextView) view.findViewById(R.id.adid);
		String url = ((TextView) view.findViewById(R.id.adurl)).getText()
				.toString().trim();

		// Stays empty when the row has no R.id.adid view or its text can't be read.
		String adId = "";
		if (tvid != null) {
			try {
				adId = tvid.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
				Tool.logError("id====   ====tvid=" + tvid + "     =view=="
						+ view);
			}
		}
		// The long press is still forwarded to the center when adId is empty.
		center.onAdLongClick(view, adId, url, position);
		// Returning true consumes the long press.
		return true;
	}
}
