/*
 * Declares the native methods JitterInit, JitterPush, JitterReadData and JitterUnInit, implemented
 * in the ve03 library that the class loads when it initializes.
 */
package com.valnerio.tcp;

import com.valnerio.android.Data;

public class BBXXEE {

	public native void JitterInit(int PCMSize, int nCount, int threshold);
	public native void JitterPush(byte buf[], int nBytes);
	public native int JitterReadData(byte out[], int nDataSize);
    public native void JitterUnInit();
    
    static{
    	try {
    		System.loadLibrary("ve03");
    	}catch(Exception e) {
        Data.writeLogFile("==System.loadLibrary(ve03) bbxxee===e=="+e.getMessage());};
    }
}
