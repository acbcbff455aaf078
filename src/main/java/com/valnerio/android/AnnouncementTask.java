package com.valnerio.android;

import android.os.AsyncTask;

import com.valnerio.androidzb.config.AppLogger;

/**
 * Fetches the announcement page off the main thread and passes the reply to the service, which is
 * then sent message 0.
 */
class AnnouncementTask extends AsyncTask {

	String url;
	
	final AlicallService service;
	
	public AnnouncementTask(AlicallService alicallservice,String url) {
		super();
		service = alicallservice;
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object params[]){
		 String response = service.httpGet(url);
		 AppLogger.log("取公告",url);
		 return response;
		
	}
	@Override
	protected void onPostExecute(Object obj) {
        fetchedOk((String) obj);
    }
	@Override
	protected void onPreExecute(){}

	/**
	 * A null reply sends nothing. A reply without "<result>" sets resultCode to "1" and newsCmd to
	 * "0", so message 0 shows no news and requests no message list.
	 */
	protected void fetchedOk(String response) {
		if (response != null) {
			if (response.contains("<result>")) {
				service.parseResponse(response);				
			}else{
				service.resultCode = "1";
				AlicallService.newsId = -1;
				service.newsCmd = "0";
			}
		   service.handler.sendEmptyMessage(0);
		}
	}
		
}
