package com.valnerio.androidzb.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.valnerio.androidzb.config.FileCache;
import com.valnerio.androidzb.config.LoadResult;

import java.lang.ref.SoftReference;

/**
 * Completion of an icon download. A null result or negative status leaves the icon untouched. On
 * success the bitmap is shown and saved under iconName for loadBitmap.
 */
class IconLoadListener implements ResultCallback 
{
	final CustomSpinner spinner ;
	
	private final String iconName;

	IconLoadListener(CustomSpinner vo,String name){
		spinner = vo ;
		
		iconName = name ;
	}

	@Override
	public void onBitmapLoaded(LoadResult result)
	{
		if(result==null||result.status<=-1){
			return ;
		}
		
		Bitmap b= (Bitmap)result.data;
		SoftReference sr=new SoftReference(b);
		
		spinner.iconView.setImageBitmap(b);
		spinner.iconView.setVisibility(View.VISIBLE);
		
		sr=null;
		
		FileCache.saveBitmap(b, iconName);
	}
}
