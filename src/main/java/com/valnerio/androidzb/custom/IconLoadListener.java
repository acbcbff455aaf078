/*
 * Takes an icon download result for CustomSpinner, shows the bitmap, and saves it to the file
 * cache under the icon's file name so later loadBitmap calls find it.
 */
package com.valnerio.androidzb.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.valnerio.androidzb.config.FileCache;
import com.valnerio.androidzb.config.LoadResult;

class IconLoadListener implements ResultCallback 
{
	final CustomSpinner spinner ;
	
	private final String iconName;

	IconLoadListener(CustomSpinner spinner,String name){
		this.spinner = spinner ;
		
		iconName = name ;
	}

	@Override
	public void onBitmapLoaded(LoadResult result)
	{
		// A null result or a negative status is treated as failure, and the icon view is left as
		// it was.
		if(result==null||result.status<=-1){
			return ;
		}
		
		Bitmap b= (Bitmap)result.data;
		
		spinner.iconView.setImageBitmap(b);
		spinner.iconView.setVisibility(View.VISIBLE);
		
		FileCache.saveBitmap(b, iconName);
	}
}
