/*
 * Background thread that asks the server for one page of collected messages and passes the
 * activity's handler to HttpHelper.getRequest along with the URL.
 */
package com.valnerio.android;

// 收藏短信线程
class SmsCollectThread extends Thread {

    final Newsmsjingdian activity;

    SmsCollectThread(Newsmsjingdian activity) {
        this.activity = activity;
    }

    public void run() {
        HttpHelper help = new HttpHelper();
        // The query carries the user name, a hex MD5 of that name between two fixed strings, a
        // page size of 15, and the activity's current pageIndex and smsType, so those fields must
        // be set before start.
        help.getRequest(Data.getBaseUrl()
                        + "/NewInface/msm_collect.asp?username="
                        + Data.userName
                        + "&pwd="
                        + Data.md5Hex("<SALT_PREFIX>" + Data.userName + "<SALT_SUFFIX>")
                        + "&pagtotal=" + "15" + "&pags=" + activity.pageIndex
                        + "&type=" + activity.smsType
                , activity.handler);// 收藏短信的请求地址
    }
}
