/*
 * Calls Tool.closeInput on the owner at every scroll state change, whether scrolling starts,
 * flings or stops; the per-frame onScroll callback is left empty.
 */
package com.valnerio.android;

import android.widget.AbsListView;

//滚动监听
class TemplateScrollListener implements AbsListView.OnScrollListener{
	TemplateScrollListener(Newsmsjingdian parent){
		owner = parent;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
	
	//滚动时隐藏输入键盘
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Tool.closeInput(owner);
	}

	final Newsmsjingdian owner;
}
