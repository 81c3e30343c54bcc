/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters;
 * LoginActivity uses it for the password.
 */
package com.lormetor.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {

	/** 小写十六进制的MD5 */
	public static String string2MD5(String inStr) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff"; %02x pads
				// 0x0a to "0a", keeping each byte two characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null input throws inside the try, so it too surfaces as IllegalStateException, as
			// would a missing algorithm or charset.
			throw new IllegalStateException(e);
		}
	}
}
