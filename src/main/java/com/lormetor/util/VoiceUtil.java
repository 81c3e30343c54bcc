/*
 * Plays the default notification sound once, using the ringtone that RingtoneManager resolves from
 * the default notification URI.
 */
package com.lormetor.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 播放系统默认的通知提示音
 */
public class VoiceUtil {
	public static void voice(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// When no ringtone can be built for that URI, the call returns without sound or error.
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
