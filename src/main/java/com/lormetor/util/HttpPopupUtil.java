/*
 * Shows a full-screen popup inflated from popupwindow_http, centred over the anchor's window. Its
 * txt_ok button closes the popup and then runs the caller's retry; PhonesActivity passes a reload
 * of its list.
 */
package com.lormetor.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.zbxkidwatchteacher_andriod.R;

/**
 * 网络请求失败的提示窗：点击确定后关闭并重试
 */
public class HttpPopupUtil {

	public static void show(Context context, View anchor, final Runnable retry) {
		View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_http, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// With focus, outside touch and a background drawable set, a touch outside or the back key
		// can dismiss the popup without running retry.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The anchor only supplies the window; zero offsets with Gravity.CENTER place the popup in
		// the middle of the screen.
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popupView.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before retry runs, so a popup opened by a retry that fails again does
				// not sit on top of this one.
				popupWindow.dismiss();
				retry.run();
			}
		});
	}
}
