/*
 * Click handler for rows built in code: it clears the row layout's focusability, then forwards the
 * click to the row's callback if one is set.
 */
package com.valnerio.androidzb.custom;

import android.view.View;

class DefaultRowClickListener implements View.OnClickListener {
	final MoreItemRow  row ;
	
	DefaultRowClickListener(MoreItemRow row){
		this.row = row ;
	}

	@Override
	public void onClick(View v)
	{
		row.rowLayout.setFocusable(false);
		if(row.rowListener!=null){
			row.rowListener.onRowClick(v);
		}	
	}
}
