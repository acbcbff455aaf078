/*
 * Reads the install channel from the app's manifest meta-data and derives a sub-channel from it.
 * initChannel stores that sub-channel in AppState.subChannel for later use, for example by the
 * query address builder.
 */
package com.valnerio.androidzb.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {
  
  public static String getChannel(Context context) {
    String channel = "";
    try
    {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // If the package cannot be found, the exception is printed and "" is returned.
      channel = info.metaData.getString("UMENG_CHANNEL");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return channel;
  }
  
  public static String getSubChannel(Context context)
  {
    String chan = getChannel(context);
    // A null, empty or "alicall" channel has no sub-channel.
    if ((chan == null) || (chan.equals("")) || (chan.equals("alicall")))
      return "";
    String[] parts = chan.split("_");
    
    // Returns the trimmed text between the first and second underscore. For example, "store_42"
    // gives "42", and a channel with no underscore gives "".
    if (parts.length > 1) {
      return parts[1].trim();
    }
    
    return "";
  }
  
  public static void initChannel(Context context)
  {
    AppState.subChannel = getSubChannel(context);
  }
}
