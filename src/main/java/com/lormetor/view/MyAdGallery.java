/*
 * Rotates one ImageView through a list of image URLs loaded by Universal Image Loader, and mirrors
 * the position as a row of dot views in a layout the caller supplies. start stores the settings,
 * builds one dot per URL, shows index 0 and may post the turn runnable, which advances and reposts
 * itself. show is the only writer of current, which turn and onClick both read, so a click reports
 * the image on screen.
 */
package com.lormetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告栏：轮流显示网络图片，每张一个指示点，点击回调当前序号
 */
public class MyAdGallery extends ImageView implements View.OnClickListener {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private String[] urls;
	private int[] imageIds;
	private LinearLayout ovalLayout;
	private int focusedId, normalId, interval;
	private int current;
	private MyOnItemClickListener myOnItemClickListener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps past the last URL: with three URLs, index 2 is followed by 0.
			show((current + 1) % urls.length);
			postDelayed(this, interval);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		setOnClickListener(this);
	}

	/**
	 * @param urls 图片地址
	 * @param imageIds 加载中或失败时显示的本地图片，按序号循环使用
	 * @param interval 轮播间隔毫秒
	 * @param ovalLayout 指示点的布局
	 * @param focusedId 当前指示点
	 * @param normalId 其他指示点
	 * @param autoPlay 是否自动轮播
	 */
	public void start(Context context, String[] urls, int[] imageIds, int interval, LinearLayout ovalLayout,
			int focusedId, int normalId, boolean autoPlay) {
		this.urls = urls;
		this.imageIds = imageIds;
		this.interval = interval;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		// Cancels any cycle from an earlier start, so two loops never run together.
		removeCallbacks(turn);
		ovalLayout.removeAllViews();
		// A 3 dp margin on each side, converted to pixels: 6 px at density 2.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.length; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			ovalLayout.addView(dot, params);
		}
		show(0);
		if (autoPlay && urls.length > 1) {
			postDelayed(turn, interval);
		}
	}

	private void show(int index) {
		current = index;
		// Fallback images cycle by index: with two ids and five URLs, index 3 uses imageIds[1].
		int fallback = imageIds[index % imageIds.length];
		ImageLoader.getInstance().displayImage(urls[index], this, new DisplayImageOptions.Builder()
				.showImageOnLoading(fallback).showImageOnFail(fallback).cacheInMemory(true).build());
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == index ? focusedId : normalId);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	@Override
	public void onClick(View v) {
		// urls stays null until start runs, so clicks before then report nothing.
		if (myOnItemClickListener != null && urls != null) {
			myOnItemClickListener.onItemClick(current);
		}
	}
}
