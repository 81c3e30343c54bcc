package com.lormetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 各种工具方法
 */
public class Tools {

	/**
	 * getConnectivityManager 获取网络连接服务
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * getConnectNetState 判断网络是否连接
	 */
	public static boolean getConnectNetState(ConnectivityManager connManager) {

		NetworkInfo.State wifi = null;
		NetworkInfo.State mobile = null;
		// 没有网络
		boolean netState = false;

		try {
			// 获取当前网络信息
			NetworkInfo networkinfo = connManager.getActiveNetworkInfo();

			// Any available network type other than WIFI or MOBILE skips both state checks and
			// counts as connected.
			if (networkinfo != null && networkinfo.isAvailable()) {

				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// 判断WIFI网络连接状态
					wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
					if (NetworkInfo.State.CONNECTED != wifi)
						return false;

				} else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 判断MOBILE网络连接状态
					mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (NetworkInfo.State.CONNECTED != mobile)
						return false;
				}
				netState = true;
			}

		} catch (Exception e) {

			// Failures are swallowed and netState stays false, so an exception reads as no
			// network.
			e.getStackTrace();

		}
		return netState;

	}


	/**
	 * getFileNameFromUrl 根据URL地址截取文件名
	 */
	public static String getFileNameFromUrl (String url) {
		
		// A URL ending in "/" yields the last non-empty segment, because split drops trailing
		// empty strings; "a/b/" gives "b". A null url throws, with no check first.
		String[] segments = url.split("/");
		
		// 取最后一项文件名
		return segments[segments.length - 1];
	}

}
