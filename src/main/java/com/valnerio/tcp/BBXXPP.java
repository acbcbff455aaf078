/*
 * Returns a host string for a number by calling native Amu from library ve04 on a lazily created
 * shared instance, and logs each lookup.
 */
package com.valnerio.tcp;

import com.valnerio.androidzb.config.AppLogger;

public class BBXXPP {
	static BBXXPP instance =null;
	public static String baseUrl="http://";
	 public static String lookupHost(int which) 
	 {
		 if (instance ==null)
		 {
			 instance = new BBXXPP();
		 }
		 String host = instance.Amu(which);
		 AppLogger.log("host : ",which+"  "+host);
	     return host;
	 }
	 
	 public native String Amu(int infor3);  
	 static { System.loadLibrary("ve04"); }
	}
