/*
 * Runs one GET or POST from HttpClientHelper on a background thread. The HttpResponseData is
 * handed to the Context's ResponseListener on the UI thread. The execute arguments are positional:
 * url, then "POST" or anything else for GET, then a text tag that is echoed back in the response.
 */
package com.valnerio.androidzb.config;

import android.content.Context;
import android.os.AsyncTask;

import com.valnerio.androidzb.model.HttpResponseData;

import java.util.List;

class HttpRequestTask extends AsyncTask
{
    
    Context context = null;
    /**
     * Form fields sent only for POST. Nothing in the constructor sets them.
     */
    List params = null;
    HttpClientHelper client = null;
    ResponseListener callback;
    
    final HttpRequester owner;
    
    public HttpRequestTask(HttpRequester outer, Context context) {
       super();
       this.owner = outer;
       this.context = context;
    
       client = new HttpClientHelper();
       // The Context must implement ResponseListener, or this cast throws ClassCastException
       // during construction.
       callback = (ResponseListener) context;
        
    }

    protected HttpResponseData requestInBackground(String... params)
    {
        String url = params[0];
        String type = params[1];
        String text = params[2];
        AppLogger.info("AsyncHttpRequest", "url---doInBackground---->" + url);
        HttpResponseData res;
      
        // Any type other than exactly "POST", such as the "GET" from HttpRequester, takes the GET
        // path.
        if (type.equals("POST")) {
           res = client.post(url, this.params, text);
        } else {
           res = client.get(url, text);
        }
        
        return res;
        
    }
    
    /**
     * super.onPostExecute is the AsyncTask default and does nothing here. The listener call runs
     * on the UI thread.
     */
    protected void onResponse(HttpResponseData result)
    {
        super.onPostExecute(result);
        callback.onHttpResult(result);
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works because callers pass a String[] to execute, so the varargs array has that
		// runtime type.
		return requestInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResponse((HttpResponseData)result);
	}
}
