/*
 * Receives a loader's result, which carries a status and the loaded object as data.
 */
package com.valnerio.androidzb.custom;

import com.valnerio.androidzb.config.LoadResult;

public interface ResultCallback {
	public void onBitmapLoaded(LoadResult result);
}
