/*
 * Starts asynchronous requests for a Context. fetch and fetchRaw start an HttpRequestTask that
 * sends a GET, and the raw reply goes to the Context as a ResponseListener. fetchParsed starts an
 * XmlParseTask, whose parsed ChargeData goes to the given ParseListener.
 */
package com.valnerio.androidzb.config;

import android.content.Context;

public class HttpRequester
{
    private Context context ;
    public HttpRequester(Context context) {
        this.context = context;
    }

    public void fetch(String url) {
        fetchRaw(url, "");
    }
    
    /**
     * The callback is passed in here, so the Context need not implement ParseListener.
     */
    public void fetchParsed(String url, ParseListener callback) {
        new XmlParseTask(this, callback).execute(new String[]{url});
    }
 
    /**
     * Always sends a GET. text only tags the reply so the listener can tell which request it
     * answers.
     */
    public void fetchRaw(String url, String text) {
        String type = "GET";
        AppLogger.info("AsyncHttpRequest", "url-->" + url);
        new HttpRequestTask(this, context).execute(new String[]{url, type, text});
    }
}
