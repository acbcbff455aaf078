package com.valnerio.android;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class ApnHelper {

	public final static Uri carriersUri = Uri.parse("content://telephony/carriers");
	public final static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Returns apn, numeric and mnc of the preferred APN, or null when the provider gives no cursor
	 * or no row. Column 0 (_id) is queried but not returned.
	 */
	public static String[] getApnInfo(){
	    ContentResolver resolver = ApplicationBase.instance.getContentResolver();
	    String[] columnNames = {"_id","apn","numeric", "mnc"};
	    Cursor mCursor = resolver.query(preferApnUri, columnNames, null, null, null);
	    String[] apnInfo = null;
	    if (mCursor != null && mCursor.moveToFirst()) {
	        apnInfo = new String[3];
	        apnInfo[0] = mCursor.getString(1);
	        apnInfo[1] = mCursor.getString(2);
	        apnInfo[2] = mCursor.getString(3);
	    }
	    try {
	    	if (mCursor!=null) {	    		
	    		mCursor.close();
	    	}
		} catch (Exception e) {
		}
	    return apnInfo;
	}
	
	/**
	 * 0 means no preferred APN was found. 1 and 2 each cover the names listed in their checks. 3
	 * covers "3gnet", "internet" and every other name. Names are compared exactly and are
	 * case-sensitive.
	 */
	public static int getApnType(){
		String[] info = getApnInfo();
		if(info!=null){
			String record = info[0];
			
			if (record.equals("3gnet") || record.equals("internet")){
				return 3;
			}
			
			if (record.equals("cmnet") || record.equals("uninet") || record.equals("#777") || record.equals("ctnet")){
				return 1;
			}
			
			if (record.equals("cmwap") || record.equals("ctwap") || record.equals("3gwap") || record.equals("uniwap") ){
				return 2;
			}
			return 3;
		}else{ 
			return 0;
		 }
	}
}
