/*
 * Measures the list against a very large AT_MOST height, so the list takes the full height of its
 * rows instead of scrolling a slice.
 */
package com.lormetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度为所有行之和的ListView，用于可滚动界面和弹窗中的列表
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the value inside MeasureSpec's size bits, because the top two
		// bits of a spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
