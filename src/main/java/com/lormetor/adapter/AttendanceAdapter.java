/*
 * Binds a list of weekly attendance days to rows, each showing a short weekday label and a run of
 * cells, one per attendance entry. The caller sets the day list with setData and the Activity with
 * setContent before the list asks for rows. getView then reads the list and inflates through that
 * Activity. Each cell is colored and labeled by the entry's status code, and narrow screens shrink
 * its width. A flag can hide all cells, leaving only the weekday labels.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.GetAllAttendModel;

import java.util.ArrayList;

/**
 * Neither setData nor setContent notifies the list, so the caller is in charge of refreshing it
 * after a change.
 */
public class AttendanceAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<GetAllAttendModel.weekAttendList> attendanceModels;
	/**
	 * When true, rows are drawn with their cells removed.
	 */
	private boolean isremove;

	/**
	 * Keeps the caller's list itself, not a copy, and getCount reads it directly, so this must be
	 * called before the adapter is attached.
	 */
	public void setData(
			ArrayList<GetAllAttendModel.weekAttendList> attendanceModel) {
		this.attendanceModels = attendanceModel;
	}

	/**
	 * The Activity supplies the layout inflater, the window service and the resources used in
	 * getView.
	 */
	public void setContent(Activity context) {
		this.context = context;
	}

	public void setRemoveView(boolean isremove) {
		this.isremove = isremove;
	}

	@Override
	public int getCount() {
		return attendanceModels.size();
	}

	@Override
	public Object getItem(int position) {
		return attendanceModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Cells are built on every bind, for a new row view and for a recycled convertView alike,
		// so each row shows the cells of its own day.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = context.getLayoutInflater().inflate(
					R.layout.adapter_attendance, null);
			
			viewHolder.txt_week = view
					.findViewById(R.id.txt_week);
			viewHolder.layout = view.findViewById(R.id.layout);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();

		}
		// A recycled row first drops the cells of the day it showed before.
		viewHolder.layout.removeAllViews();
		// A day with an empty entry list gets no cells, only its weekday label.
		if (attendanceModels.get(position).getAttendLists().size() != 0) {
			for (int i = 0; i < attendanceModels.get(position)
					.getAttendLists().size(); i++) {
				View cell = context.getLayoutInflater().inflate(
						R.layout.adapter_attendlist, null);
				TextView txt_morning_start = cell
						.findViewById(R.id.txt_morning_start);
				// The display width is read once per cell; for example, a width of 480 sets the
				// cell to 100 pixels, while 720 keeps the layout's own width.
				WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int width = manager.getDefaultDisplay().getWidth();
				// narrow screens get a fixed, smaller cell width
				if (width < 500) {
					LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) txt_morning_start
							.getLayoutParams();
					lParams.width = 100;
					txt_morning_start.setLayoutParams(lParams);
				}
				// Status 0 is green on the courselook_item background with the entry's time as
				// text; 1 and 2 are red and orange with fixed labels. -1 blanks the text, and any
				// other code keeps the inflated defaults.
				if (attendanceModels.get(position).getAttendLists().get(i)
						.getStatue() == 0) {
					txt_morning_start.setTextColor(context.getResources()
							.getColor(R.color.green_litile_color));
					// setBackground exists only from Jelly Bean on, so older devices use the
					// deprecated setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						txt_morning_start.setBackground(context
								.getResources().getDrawable(
										R.drawable.courselook_item));
					} else {
						txt_morning_start.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.courselook_item));
					}
					txt_morning_start.setText(attendanceModels
							.get(position).getAttendLists().get(i).getTime());
				} else if (attendanceModels.get(position).getAttendLists()
						.get(i).getStatue() == 1) {
					txt_morning_start.setTextColor(context.getResources()
							.getColor(R.color.red_color));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						txt_morning_start.setBackground(context
								.getResources().getDrawable(
										R.drawable.courselook_item3));
					} else {
						txt_morning_start.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.courselook_item3));
					}

					txt_morning_start.setText("请假");
				} else if (attendanceModels.get(position).getAttendLists()
						.get(i).getStatue() == 2) {
					txt_morning_start.setTextColor(context.getResources()
							.getColor(R.color.orange_color));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						txt_morning_start.setBackground(context
								.getResources().getDrawable(
										R.drawable.courselook_item4));
					} else {
						txt_morning_start.setBackgroundDrawable(context
								.getResources().getDrawable(
										R.drawable.courselook_item4));
					}
					txt_morning_start.setText("迟到／早退");
				} else if (attendanceModels.get(position).getAttendLists()
						.get(i).getStatue() == -1) {
					txt_morning_start.setText("");

				}
				viewHolder.layout.addView(cell);

			}

		}

		// Maps each of the seven full weekday names to its short form; any other value leaves the
		// label empty.
		if (attendanceModels.get(position).getWeek().equals("星期一")) {
			viewHolder.txt_week.setText("周一");
		} else if (attendanceModels.get(position).getWeek().equals("星期二")) {
			viewHolder.txt_week.setText("周二");
		} else if (attendanceModels.get(position).getWeek().equals("星期三")) {
			viewHolder.txt_week.setText("周三");
		} else if (attendanceModels.get(position).getWeek().equals("星期四")) {
			viewHolder.txt_week.setText("周四");
		} else if (attendanceModels.get(position).getWeek().equals("星期五")) {
			viewHolder.txt_week.setText("周五");
		} else if (attendanceModels.get(position).getWeek().equals("星期六")) {
			viewHolder.txt_week.setText("周六");
		} else if (attendanceModels.get(position).getWeek().equals("星期日")) {
			viewHolder.txt_week.setText("周日");
		} else {
			viewHolder.txt_week.setText("");
		}
		// Clears the cells only after they were built, so with the flag set the row keeps just its
		// weekday label.
		if (isremove) {
			viewHolder.layout.removeAllViews();
		}
		return view;
	}

	/**
	 * Cached on the row view's tag so that a recycled row skips its findViewById lookups.
	 */
	class ViewHolder {
		private TextView txt_week;
		private LinearLayout layout;
	}
}
