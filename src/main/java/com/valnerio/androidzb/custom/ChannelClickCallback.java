/*
 * Receives row taps forwarded by the row click listeners, together with the clicked view.
 */
package com.valnerio.androidzb.custom;

import android.view.View;

public interface ChannelClickCallback 
{
	public void onRowClick(View v) ;
}
