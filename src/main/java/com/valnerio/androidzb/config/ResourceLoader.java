/*
 * Front end for ResourceLoadTask that keeps the Context and the ResultCallback that the task reads
 * through its outer reference. load always starts the task in bitmap mode.
 */
package com.valnerio.androidzb.config;

import android.content.Context;

import com.valnerio.androidzb.custom.ResultCallback;

public class ResourceLoader
{
	Context context;
    ResultCallback callback;
    private final Integer mode_file = 0;
    private final Integer mode_bitmap = 1;
    
    public ResourceLoader(Context context, ResultCallback callback)
    {
    	this.context = context;
    	this.callback = callback;
    }
    
    /*
     * load image 
     */
    public void load(String url)
    {
		// The mode goes as a string because every execute argument is a String. The task parses it
		// back with Integer.parseInt.
		new ResourceLoadTask(this).execute(new String[]{url, mode_bitmap.toString()}); // pass in mode as string 
    }
}
