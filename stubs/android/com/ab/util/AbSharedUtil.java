/*
 * Stand-in for AndBase's AbSharedUtil (AndBase is served by no registry): the app's settings in
 * one SharedPreferences file.
 */
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {
	private static final String SHARED_PATH = "ab_share";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
