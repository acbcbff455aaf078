/*
 * Decodes little-endian byte slices read from the database file into unsigned values, shorts, ints
 * and two-byte character strings. Each method returns 0 or an empty string instead of throwing
 * when the input has the wrong length or cannot be read.
 */
package com.torteren.locator;

public class ByteUtils {
	/**
	 * 将一个字节转换为无符号之后的一个{@code int}。
	 */
	private static int toUnsigned(byte b) {
		int bb = b;
		if (bb < 0) {
			// Example: byte -1 becomes 256 + -1 = 255.
			bb = 256 + bb;
		}
		return bb;
	}

	/**
	 * 从字节数组中取第一个字节转换为{@code Short}。
	 */
	public static short firstByteToShort(byte[] b) {
		if (b.length == 2) {
			try {
				// Only the first byte is used, so {0x05, 0xFF} gives 5.
				return (short) toUnsigned(b[0]);
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}


	/**
	 * 从四个字节转换到一个{@code int}。第一个字节为最低有效字节。
	 */
	public static int bytesToInt(byte[] b) {

		if (b.length == 4) {

			try {
				// Example: {0x01, 0x02, 0x00, 0x00} gives 1 | 2 << 8 = 513.
				return (toUnsigned(b[0]) << 0) | (toUnsigned(b[1]) << 8)
								| (toUnsigned(b[2]) << 16) | (toUnsigned(b[3]) << 24);
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 将{@code byte[]}转换为{@code char16}的字符串， 转换过程中不检查有效性, 每2个字节转换为一个字符。
	 */
	public static String bytesToString(byte[] data) {
		try {
			StringBuffer sb = new StringBuffer("");
			int i = 0;
			while (i < data.length) {
				// Each byte pair forms one UTF-16 code unit, low byte first. An odd-length array
				// makes the second index run past the end, so the catch returns the empty string.
				sb.append((char) ((data[i++] & 0xff) | (data[i++] << 8 & 0xff00)));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 从两个字节转换到一个{@code short}。第一个字节为最低有效字节。
	 */
	public static short bytesToShort(byte[] b) {
		if (b.length == 2) {
			try {
				int r1 = toUnsigned(b[0]);
				int r2 = toUnsigned(b[1]);
				// Values above 32767 wrap negative on the cast, e.g. {0xFF, 0xFF} gives -1.
				return (short) ((r1 << 0) | (r2 << 8));
			} catch (Exception ex) {
				return 0;
			}
		} else {
			return 0;
		}
	}
}
