/*
 * Returns the tapped template to the calling screen and closes this one. It reads the text under
 * keys[0] of that resultList entry, puts it in the sms_content extra and sets result code 88. A
 * null entry sends an empty string.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

//查询到结果监听事件
class ResultItemClickListener
	implements AdapterView.OnItemClickListener
{
	ResultItemClickListener(Newsmsjingdian parent)
	{
		owner = parent;
	}

	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		HashMap map = (HashMap)owner.resultList.get(position);
		String content = "";
		if(map != null) 
			content = map.get(owner.keys[0]).toString();
		Intent intent = new Intent();
		intent.putExtra("sms_content", content);//传递短信内容
		owner.setResult(88, intent);
		owner.finish();
	}

	final Newsmsjingdian owner;
}
