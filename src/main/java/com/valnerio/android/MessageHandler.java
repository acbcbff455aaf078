/*
 * Handles request results for Newsmsjingdian on the looper of the thread that built it. Only what
 * 0 is acted on: text containing a <result> tag is parsed with the keys count, msg and content,
 * and anything else reports failure 1.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

//处理请求结果
class MessageHandler extends Handler
{
	MessageHandler(Newsmsjingdian parent)
	{
		super();
		owner = parent;
	}

	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		default:
			break;

		case 0:
			String content = msg.obj.toString();
			if(content != null && content.indexOf("<result>") > -1)
				owner.parseResult(content, "count", "msg", "content");
			else
				owner.onLoadFailed(1);
			break;
		}
	}

	final Newsmsjingdian owner;
}
