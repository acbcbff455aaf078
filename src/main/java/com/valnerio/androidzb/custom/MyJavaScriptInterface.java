/*
 * Holds an activity reference and declares no methods besides the constructor.
 */
package com.valnerio.androidzb.custom;

import android.app.Activity;

public class MyJavaScriptInterface {
    private Activity activity;

    public MyJavaScriptInterface(Activity activity){
        this.activity = activity;
    }
}
