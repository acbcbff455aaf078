package com.valnerio.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 搜索框输入: 过滤联系人列表,有文字时显示清除按钮
class SearchTextWatcher implements TextWatcher {
	final Newsmscreate owner;

	SearchTextWatcher(Newsmscreate parent) {
		owner = parent;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Filters here too, since AutoCompleteTextView does not filter an emptied box and the full
	 * list would not come back.
	 */
	public void afterTextChanged(Editable s) {
		// Stored before filtering, so getView highlights against the new text.
		owner.searchText = s.toString();
		// The clear button shows only while the box holds text.
		if (owner.clearSearchButton != null)
			owner.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (owner.listAdapter != null)
			owner.listAdapter.getFilter().filter(s);
	}
}
