/*
 * Binds a list of subject results into table-like rows of adapter_results that show the subject
 * name, the values of getAverage, getHighest and getMyResult, and the getPm value with an up or
 * down marker. getItemViewType sorts each row by the sign of getPm, and getView uses that same
 * type to colour the getPm value and choose its marker. A row is inflated only when no recycled
 * view is given, and on narrow screens four columns get a fixed width at that moment. The shading
 * of odd rows and all the text are applied on every bind. setContent and setData must both be
 * called before rows are drawn.
 */
package com.lormetor.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.ResultsModel;

import java.util.ArrayList;

public class ResultsAdapter extends BaseAdapter {
	// 动态加载listview需要返回不同的类型视图

	private static final int TYPE_COUNT = 4;// 这里其实可以再定义一个常量，根据自己的需求

	private ArrayList<ResultsModel.list> resultsModelModels;
	private Activity context;

	public void setData(ArrayList<ResultsModel.list> resultsModelModel) {
		this.resultsModelModels = resultsModelModel;

	}

	public void setContent(Activity context) {
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {

		// The result is 0 when pm is above zero, 1 when it is below zero, 2 when it equals zero,
		// and 3 only when none of those comparisons holds. For example, pm 5 gives 0, pm -3 gives
		// 1 and pm 0 gives 2.
		return resultsModelModels.get(position).getPm() > 0 ? 0 : resultsModelModels.get(position).getPm() < 0 ? 1
				: resultsModelModels.get(position).getPm() == 0 ? 2 : 3;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;// 需要显示多少种布局

	}

	@Override
	public int getCount() {
		return this.resultsModelModels.size();

	}

	@Override
	public Object getItem(int position) {

		return this.resultsModelModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = context.getLayoutInflater().inflate(R.layout.adapter_results, null);
			viewHolder.txt_subjects = view.findViewById(R.id.txt_subjects);
			viewHolder.txt_midterm = view.findViewById(R.id.txt_midterm);
			viewHolder.txt_end_term = view.findViewById(R.id.txt_end_term);
			viewHolder.txt_end_termme = view.findViewById(R.id.txt_end_termme);
			viewHolder.txt_end_termup = view.findViewById(R.id.txt_end_termup);
			viewHolder.rl_end_termup = view.findViewById(R.id.rl_end_termup);
			viewHolder.iv_end_termup = view.findViewById(R.id.iv_end_termup);
			/** 根据屏幕尺寸来设置 */
			// 获取屏幕宽度
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The width is read only on inflate, in raw pixels.
			int width = wm.getDefaultDisplay().getWidth();

			// On a display 480 pixels wide, the four text columns get a fixed width of 90 pixels;
			// at 500 or more, the widths set in the layout stay unchanged.
			if (width < 500) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.txt_subjects
						.getLayoutParams();
				params.width = 90;
				viewHolder.txt_subjects.setLayoutParams(params);

				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.txt_midterm.getLayoutParams();
				params1.width = 90;
				viewHolder.txt_midterm.setLayoutParams(params1);

				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder.txt_end_term
						.getLayoutParams();
				params2.width = 90;
				viewHolder.txt_end_term.setLayoutParams(params2);

				LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) viewHolder.txt_end_termme
						.getLayoutParams();
				params3.width = 90;
				viewHolder.txt_end_termme.setLayoutParams(params3);				

			}

			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Alternate-row shading is decided on every bind from position, so a recycled view takes
		// the shading of the position it shows.
		if (position % 2 != 0) {
			// Position 3 is odd, so all five cells get blue_color; an even position such as 4
			// takes the else branch instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_subjects.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_midterm.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_term.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_termme.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.rl_end_termup.setBackground(context.getResources().getDrawable(R.color.blue_color));
			} else {
				viewHolder.txt_subjects
						.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_midterm.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_term.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_termme.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.rl_end_termup.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
			}
		} else {
			// The backgrounds are cleared to null because a recycled view may come from an odd row
			// that still carries its blue shading.
			viewHolder.txt_subjects.setBackgroundDrawable(null);
			viewHolder.txt_midterm.setBackgroundDrawable(null);
			viewHolder.txt_end_term.setBackgroundDrawable(null);
			viewHolder.txt_end_termme.setBackgroundDrawable(null);
			viewHolder.rl_end_termup.setBackgroundDrawable(null);
		}
		// Each numeric field is turned into text by concatenation with an empty string.
		viewHolder.txt_subjects.setText(resultsModelModels.get(position).getName());
		viewHolder.txt_midterm.setText(resultsModelModels.get(position).getAverage() + "");
		viewHolder.txt_end_term.setText(resultsModelModels.get(position).getHighest() + "");
		viewHolder.txt_end_termme.setText(resultsModelModels.get(position).getMyResult() + "");
		viewHolder.txt_end_termup.setText(resultsModelModels.get(position).getPm() + "");
		int currentType = getItemViewType(position);// 需要根据当前position来获取到对应的type值
		// Type 0 paints the value red and shows img_performance_up; type 1 paints it
		// green_litile_color and shows img_performance_down.
		if (currentType == 0) {
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.red_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.iv_end_termup
						.setBackground(context.getResources().getDrawable(R.drawable.img_performance_up));
			} else {
				viewHolder.iv_end_termup
						.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_up));
			}
		} else if (currentType == 1) {
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.green_litile_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.iv_end_termup
						.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_down));
			} else {
				viewHolder.iv_end_termup
						.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_down));
			}

		} else if (currentType == 2) {
			// Type 2 paints the value gray and hides the marker; because recycled views are pooled
			// by type, a view hidden here comes back only for rows of the same type.
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.gray_color));
			viewHolder.iv_end_termup.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches the cell views found on inflate, including the RelativeLayout that takes the row
	 * shading and the marker ImageView.
	 */
	class ViewHolder {
		private TextView txt_subjects, txt_midterm, txt_end_term, txt_end_termme, txt_end_termup;
		private ImageView iv_end_termup;
		private RelativeLayout rl_end_termup;
	}

}
