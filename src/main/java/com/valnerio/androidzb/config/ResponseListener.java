/*
 * Callback that receives each raw HttpResponseData from HttpRequestTask.
 */
package com.valnerio.androidzb.config;

import com.valnerio.androidzb.model.HttpResponseData;

public interface ResponseListener
{
    void onHttpResult(HttpResponseData result);
}
