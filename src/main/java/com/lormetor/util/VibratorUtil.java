/*
 * Drives the device vibrator through the system vibrator service, playing an on/off pattern once
 * or looping it.
 */
package com.lormetor.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机振动
 */
public class VibratorUtil {
	/** pattern：停止、振动交替的毫秒数；repeat：是否从第二项起反复振动 */
	public static void Vibrate(Context context, long[] pattern, boolean repeat) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of -1 plays the pattern a single time.
		vibrator.vibrate(pattern, repeat ? 1 : -1);
	}
}
