/*
 * Lets the delete key remove the last chosen recipient once the number field is already empty. On
 * key down the field text is stored in the owner's filterText. On key up, a recipient is removed
 * only if both that stored text and the current text are empty. So a press that empties "5" to ""
 * removes nothing, and only the next press removes one.
 */
package com.valnerio.android;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

//删除键监听
class DeleteKeyListener implements View.OnKeyListener{
	DeleteKeyListener(Newsmscreate parent){
		owner = parent;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Editable filterEdit = owner.numberEdit.getText();
		String stringEdit = filterEdit.toString();
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {	// 在抬起的时候
				// 当EditText内容为空时，删除最后一个选中的收件人
				if ("".equals(stringEdit) && stringEdit.equals(owner.filterText)) {
					owner.contactSelectView.removeLastItem();
					if (owner.selectedContactMaps != null && owner.selectedContactMaps.size() >= 1) {
						String lastNum = ((HashMap)owner.selectedContactMaps.get(owner.selectedContactMaps.size() - 1)).get("Number").toString();
						owner.removeRecipient(lastNum);
					}
				}
			} else {
				// 按下时记录当前内容
				owner.filterText = stringEdit;
			}
		}
		// Returning false leaves the key to the EditText's normal delete handling.
		return false;
	}
	
	final Newsmscreate owner;
}
