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
	public boolean onItemLongClick(AdapterView<?> av, View view, int position,
			long id) {
		TextView tvid = (TextView) view.findViewById(R.id.adid);
		String url = ((TextView) view.findViewById(R.id.adurl)).getText()
				.toString().trim();

		String s = "";
		if (tvid != null) {
			try {
				s = tvid.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
				Tool.logError("id====   ====tvid=" + tvid + "     =view=="
						+ view);
			}
		}
		center.onAdLongClick(view, s, url, position);
		return true;
	}
}
