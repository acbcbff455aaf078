package com.valnerio.android;

import android.content.Context;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.HashSet;

// 短信会话id: 由系统短信库为这组号码取得(或新建)会话
class SmsThreadResolver {

	/** Returns 0 when the phone's SMS store has no thread table to ask. */
	static long getOrCreateThreadId(Context context, ArrayList numbers) {
		try {
			// Repeated numbers collapse in the set, so neither order nor repeats change the
			// thread.
			return Telephony.Threads.getOrCreateThreadId(context, new HashSet<String>(numbers));
		} catch (Exception e) {
			return 0L;
		}
	}
}
