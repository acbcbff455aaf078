package com.valnerio.tcp;

import com.valnerio.androidzb.config.AppLogger;

public class BBXXPP {
	static BBXXPP instance =null;
	public static String baseUrl="http://";
	 /**
	  * Creates the single native helper lazily on first use. Every lookup is logged together with
	  * its argument.
	  */
	 public static String lookupHost(int infor3) 
	 {
		 if (instance ==null)
		 {
			 instance = new BBXXPP();
		 }
		 String purl = instance.Amu(infor3);
		 AppLogger.log("host : ",infor3+"  "+purl);
	     return purl;
	 }
	 
	 public native String Amu(int infor3);  
	 static { System.loadLibrary("ve04"); }
	}
