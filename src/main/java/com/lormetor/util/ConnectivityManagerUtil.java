/*
 * Reports whether the device currently has a usable network by fetching the connectivity service
 * from the context and delegating the check to Tools.getConnectNetState.
 */
package com.lormetor.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityManagerUtil {

	
	
	public static boolean connectivityManagerUtil(Context context) {
		// 获得网络连接服务
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 判断网络是否已连接
		return Tools.getConnectNetState(connManager);
	}

}
