/*
 * Binds Java methods to native code in the "ap" library, loaded once at class initialization; Init
 * returns an int handle that every other method takes.
 */
package com.milenex.ap;

public class M3 {
    static {
        System.loadLibrary("ap");
    }

    public native int Init(int width, int height, int buff_w, int buff_h, int min_face_size);

    public native void UnInit(int handle);

    public native void ProcessStep3(int handle, byte[] work_buff, byte[] out_buff);

    public native void SetConfig(int handle, int faceAngle, int quality, int filterType);

}
