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
    
    public void fetchParsed(String url, ParseListener callback) {
        String doc = url;
        new XmlParseTask(this, callback).execute(new String[]{doc});
    }
 
    public void fetchRaw(String url, String text) {
        String type = "GET";
        String params = text;
        String doc = url;
        AppLogger.info("AsyncHttpRequest", "url-->" + doc);
        new HttpRequestTask(this, context).execute(new String[]{doc, type, params});
    }
}
