/*
 * Signs a parameter map and turns it into a query string. sign builds secret, then each non-null
 * entry's key and value in ascending key order, then secret again, and returns the SHA-1 of that
 * text as 40 uppercase hex characters. getParams joins the non-null entries as URL-encoded
 * key=value pairs separated by &.
 */
package com.lormetor.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * ROP请求的签名与参数拼接
 */
public class RopUtils {

	/** secret + 按键排序的键值 + secret 的SHA-1，大写十六进制 */
	public static String sign(Map<String, String> params, String secret) {
		StringBuilder text = new StringBuilder(secret);
		// The TreeMap sorts by key, so the signature does not depend on the caller's map order;
		// for example {b=2, a=1} with secret s hashes "sa1b2s".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			// Null values are skipped here and in getParams, so the signed entries and the sent
			// entries are the same set.
			if (entry.getValue() != null) {
				text.append(entry.getKey()).append(entry.getValue());
			}
		}
		text.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02X gives uppercase hex, unlike the lowercase MD5Util output, with the same
				// byte masking.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** k=v&... ，UTF-8 URL编码 */
	public static String getParams(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			// Pairs follow the map's own iteration order; unlike sign, nothing is sorted here.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				// & is added only between pairs, so skipped null entries never leave a leading or
				// doubled separator.
				if (query.length() > 0) {
					query.append('&');
				}
				// URLEncoder uses form encoding, so a space becomes + and non-ASCII text becomes
				// %XX escapes of its UTF-8 bytes.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
