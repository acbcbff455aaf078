/*
 * Fetches a URL and parses the body as ChargeData XML on a background thread, then hands the
 * result to a ParseListener on the UI thread. A failed request or failed parse delivers null.
 */
package com.valnerio.androidzb.config;

import android.os.AsyncTask;

import com.valnerio.androidzb.model.ChargeData;

import java.io.InputStream;

class XmlParseTask extends AsyncTask
{
    ParseListener callback;
    final HttpRequester owner;

    public XmlParseTask(HttpRequester outer, ParseListener callback) {
        super();
        this.owner = outer;
        this.callback = callback;
    }

    /**
     * A non-200 reply makes getStream return null, and parseXml then returns null, so errors
     * arrive as a null result rather than an exception.
     */
    protected ChargeData fetchInBackground(String... params) {
        HttpClientHelper client = new HttpClientHelper();
        
        ChargeData result = null;
        AppLogger.debug("AsyncHttpRequest", params[0]);

        try {
            // do http request
            InputStream stream = client.getStream(params[0]);
            result = AppUtils.parseXml(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return result;
    }
    
    /**
     * Runs on the UI thread. The listener receives null on any failure.
     */
    protected void onResult(ChargeData result) {
       super.onPostExecute(result);
       callback.onParsed(result);
    }

	@Override
	protected Object doInBackground(Object... params) {
		
		return fetchInBackground((String[] )params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((ChargeData)result);
	}
}
