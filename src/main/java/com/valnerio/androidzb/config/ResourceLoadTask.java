/*
 * Background loader driven by ResourceLoader. params[1] picks the mode: 0 downloads a file through
 * Downloader, 1 loads a bitmap from the cache or else the network. The LoadResult is delivered to
 * the owner's callback on the UI thread. A file result is filled in on the worker thread, a bitmap
 * result only in onLoadFinished.
 */
package com.valnerio.androidzb.config;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

class ResourceLoadTask extends AsyncTask
{
    private int mode;
    /**
     * Set on the worker thread and read in onLoadFinished, so a bitmap reaches the UI thread
     * through this field rather than through LoadResult.
     */
    private Bitmap bitmap;
    final ResourceLoader outer;
    
    ResourceLoadTask(ResourceLoader outer)
    {
    	this.outer  = outer;
    }
    
    protected LoadResult loadInBackground(String... params)
    {
    	String url = params[0];
		LoadResult res = new LoadResult(outer);
		
		if (url == null)
			return res;
		
		Downloader downloader = new Downloader();
		
		if (url == null || "".equals(url)) {
			return res;
		}

		
		// params[1] must be an integer string. Any mode other than 0 or 1 returns a result still
		// at status -1.
		mode = Integer.parseInt(params[1]); // pass in mode as string 
		
		
		switch(mode) {
		case 0:  // download file 
					String filename = "";
				
				// The file name is optional. An empty name makes Downloader derive one from the
				// URL.
				if (params.length > 2)
					filename = params[2];
				
				File file = null;
				
				try {
					file = downloader.downloadFile(outer.context, url, filename);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (file != null) {
					res.status = 0;
					res.data = file;
				}
				break;
		case 1:  // load image in to bitmap 
			// The local cache is tried first. The network is used only when no cached file exists.
			bitmap = FileCache.loadBitmap(url);

			if (bitmap == null)
				bitmap = downloader.loadBitmapFromUrl(url);

			break;
		}
		
		
		return res;
    }
    
    protected void onLoadFinished(LoadResult res)
    {
		super.onPostExecute(res);
		
		// Only bitmap mode fills the result here. File mode already set it in the background.
		switch(mode) {
		case 1: // bitmap 
			if (bitmap != null) {
				res.status = 0;
				res.data = bitmap;
			}
				break;
		}
		
		// Called for every mode and for failures too, so the callback must check status before
		// using data.
		outer.callback.onBitmapLoaded(res);
		
    }
    


	@Override
	protected Object doInBackground(Object... params) {
		// The cast relies on ResourceLoader passing a String[] to execute.
		return loadInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((LoadResult)result);
	}
}
