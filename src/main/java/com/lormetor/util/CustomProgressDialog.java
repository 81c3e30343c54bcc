/*
 * Builds a waiting dialog in code: a vertical LinearLayout holding a loading image above a message
 * TextView, styled by R.style.CustomProgressDialog. Every show() loads the animation given to the
 * constructor and starts it on the image. Touches outside do not close the dialog.
 */
package com.lormetor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;

/**
 * 请求等待中的对话框：一个转动的图片和提示文字
 */
public class CustomProgressDialog extends Dialog {
	private ImageView imageView;
	/**
	 * Animation resource id, loaded again on each show.
	 */
	private int animRes;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.CustomProgressDialog);
		this.animRes = animRes;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.img_loading);
		layout.addView(imageView);
		TextView textView = new TextView(context);
		// Both activities pass an empty message, which leaves this TextView blank under the image.
		textView.setText(message);
		layout.addView(textView);
		setContentView(layout);
		// Only outside touches are blocked; the back key still follows Dialog's default, which is
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// Started after super.show so the image spins each time the dialog appears again, not only
		// the first time.
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}
}
