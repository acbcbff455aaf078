package com.valnerio.android;

import com.valnerio.tcp.Base64;

/**
 * Base64 text of a byte array, without line breaks (flag 2: no wrap), for request parameters.
 */
public class Base64Encoder {
    public static String encode(byte[] data) {
        // One unbroken line even for long input, as flag 2 asks.
        return Base64.encodeToString(data, 2);
    }
}
