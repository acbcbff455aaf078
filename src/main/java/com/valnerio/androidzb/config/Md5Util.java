/*
 * Computes the MD5 digest of a byte array as lowercase hex with two digits per byte. FileCache
 * uses it to name cache folders.
 */
package com.valnerio.androidzb.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	/**
	 * get string md5
	 */
	public static String md5Hex (byte[] data) {
		try {
			// A missing MD5 provider is rethrown unchecked, so callers never need to handle the
			// checked exception.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			
			digest.reset();
			digest.update(data);
			return toHex(digest.digest(), "");
		
		} catch (NoSuchAlgorithmException nsae) {
			throw new RuntimeException(nsae);
		}
	}
	
	private static String toHex(byte[] data, String line) {
		StringBuilder resultAsHex = new StringBuilder();
		
		for (byte nextByte : data) {
		   // OR-ing in 0x100 forces three hex digits, then the first is dropped. Byte 0x0A gives
		   // "10a", which becomes "0a". Byte -1 masks to 255, giving "1ff", which becomes "ff".
		   resultAsHex.append(Integer.toHexString( (nextByte & 0xFF) | 0x100).substring(1));
		   resultAsHex.append(line);
		}
		
		return resultAsHex.toString();
	}
}
