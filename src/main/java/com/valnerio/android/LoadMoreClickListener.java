/*
 * Requests the next template page only while currentPage is below pageCount, then shows the
 * loading view and a status text in a fixed color; on the last page a click does nothing.
 */
package com.valnerio.android;

import android.view.View;

//加载更多
class LoadMoreClickListener implements View.OnClickListener{
	LoadMoreClickListener(Newsmsjingdian parent){
		owner = parent;
	}
	
	public void onClick(View v){
		if(owner.currentPage < owner.pageCount)
		{
			owner.currentPage++;
			owner.loadPage(owner.currentPage);
			owner.statusText.setText("正在获取短信...");
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.statusText.setTextColor(0xffba6f15);
		}
	}
	
	final Newsmsjingdian owner;
}
