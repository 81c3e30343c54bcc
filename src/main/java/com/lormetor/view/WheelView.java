/*
 * A vertical scroll picker made of fixed-height text rows, with offset blank rows above and below
 * the items. Item i sits centred when scrollY equals i * itemHeight, and the view is measured
 * exactly 2 * offset + 1 rows tall. During any scroll, the row nearest the centre turns green.
 * After the finger lifts, settle polls every 50 ms until scrolling stops, then snaps to the
 * nearest item and reports it. Call setOffset before setItems, because setItems reads offset to
 * add the padding rows.
 */
package com.lormetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：选中项上下各显示offset项；用户滚动停下后对齐到一项并回调onSelected
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout views;
	private final int itemHeight;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex;
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// The position is still moving: record it and check again in 50 ms.
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			// Clamped to a valid item: with 80 px rows, scrollY 130 gives 1.625, which rounds to
			// 2.
			selectedIndex = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight)));
			smoothScrollTo(0, selectedIndex * itemHeight);
			if (onWheelViewListener != null && !items.isEmpty()) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = list;
		views.removeAllViews();
		// With offset 1 and three items, i runs from -1 to 3, building five rows of which the
		// first and last are blank.
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setTextSize(18);
			item.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			views.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		refreshColors(selectedIndex);
		requestLayout();
	}

	/** 选中第position项 */
	public void setSelection(final int position) {
		selectedIndex = position;
		refreshColors(position);
		// Deferred so it runs after any pending layout, since ScrollView limits scrollTo to its
		// content size; setSelection recolours but never calls the listener.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With offset 1 and 80 px rows, the view is 240 px tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshColors(Math.round(t / (float) itemHeight));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			postDelayed(settle, 50);
		}
		return handled;
	}

	private void refreshColors(int index) {
		// Adding offset skips the leading blank rows, so item 0 is child number offset.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(getResources().getColor(
					i == index + offset ? R.color.green_color : R.color.gray_color));
		}
	}
}
