/*
 * Fetches remote content over HttpURLConnection. It can decode an image straight from a URL, or
 * download a file into FileCache with a conditional request. The If-Modified-Since timestamp is
 * kept under "sendHttptime" in the "ConfigXML" preferences, so a 304 reply falls back to the file
 * already cached.
 */
package com.valnerio.androidzb.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader
{
   /*
    * load image 
    * **/	
	public Bitmap loadBitmapFromUrl(String url) {
	    // Returns null if the connection or its input stream fails, and also when BitmapFactory
	    // cannot decode the bytes.
	    InputStream input = null;
	    try {
	        HttpURLConnection conn = openConnection(url);
	        input = conn.getInputStream();
	    } catch (Exception e1) {
	        e1.printStackTrace();
	    }
	    
	    if (input == null)
	         return null;
	       
	    return BitmapFactory.decodeStream(input);
	 }
	
	/*
	 * download file  
	 * */
	public File downloadFile(Context context, String url, String filename) throws IOException
	{
		File file = null;
	     
	    InputStream input = null;
	    SharedPreferences sp = context.getSharedPreferences("ConfigXML", Context.MODE_PRIVATE);
	     
	    // -1 means no timestamp has been stored yet.
	    Long sendHttptime = sp.getLong("sendHttptime", -1);
	    HttpURLConnection conn = openConnection(url);
	     
	    // On the first download the server's Last-Modified value is taken rather than sent, so the
	    // request is made without If-Modified-Since.
	    if (sendHttptime.longValue() == -1) {
	          sendHttptime = conn.getLastModified();
	    } else {
	          conn.setIfModifiedSince(sendHttptime.longValue());
	    }
	     
	    conn.connect();
	    // With no name given, the last path segment is used with ".asp" removed. For example,
	    // ".../list_xml.asp" becomes "list_xml".
	    if (filename == null || "".equals(filename)) {
	    	filename = url.substring(url.lastIndexOf("/") + 1, url.length()).replace(".asp", "");
	    }
	     
	    // A 200 reply is copied into the cache under the trimmed name. The timestamp is stored
	    // only when FileCache.saveStream returns a file.
	    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	
	            // file cache
	            input = conn.getInputStream();
	            if (input != null) {
	                file = FileCache.saveStream(url, filename.trim(), input);
	                if (file != null) { //service changed.,update sendHttptime
	                        SharedPreferences.Editor editor = sp.edit();
	                        editor.putLong("sendHttptime", sendHttptime);
	                        editor.commit();
	                }
	            } else {
	                file = new File(url + "/" + filename);
	            }
	
	    } else if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
	           // A 304 reply means the copy already on disk is current, so its cache path is
	           // returned. Any other status returns null.
	           file = null;
	           if (file == null)
	               file = FileCache.getCacheFile(filename);
	    }
	     
	    return file;
	}
	
	public HttpURLConnection openConnection(String url) throws IOException
	{
        return (HttpURLConnection) new URL(url).openConnection();
    } 
}
