/*
 * Click handler that empties the owner's searchText and search box and hides the clear button,
 * skipping views that are null.
 */
package com.valnerio.android;

import android.view.View;

// 清空搜索框
class ClearTextClickListener implements View.OnClickListener {
	ClearTextClickListener(Newsmscreate parent)
	{
		owner = parent;
	}
			
	public void onClick(View v){
		owner.searchText = "";
		if (owner.searchEdit != null)
			owner.searchEdit.setText(owner.searchText);
		if (owner.clearSearchButton != null)
			owner.clearSearchButton.setVisibility(View.GONE);
	}
	
	final Newsmscreate owner;
}
