/*
 * Binds a weekly course timetable into a list, with one row per CourseLookModel.allCourseData: a
 * time cell showing the begin and end, then five day cells from Monday to Friday. The caller must
 * call setContent and setData before the list asks for rows, because getCount and getView read
 * both fields directly. On first use, getView inflates a row and caches its views in a ViewHolder.
 * On every bind it then resets and reapplies the row's line height, highlights, click handlers and
 * texts. A day click goes out through OnSelectedListener with that day's course name and course
 * id.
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
import com.lormetor.model.CourseLookModel;

import java.util.ArrayList;

public class CourseLookAdapter extends BaseAdapter {
	/**
	 * Activity used to inflate rows, read resources and get the window service; set by setContent.
	 */
	private Activity context;
	private ArrayList<CourseLookModel.allCourseData> allCourseDatas;
	/**
	 * Public, and also set through setOnSelectedListener; it is read only when a day cell is
	 * clicked.
	 */
	public OnSelectedListener onSelectedListener;
	public void setData(ArrayList<CourseLookModel.allCourseData> allCourseDatas) {
		this.allCourseDatas = allCourseDatas;
	}

	public void setContent(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Throws if setData has not been called; an empty list gives zero rows.
		return allCourseDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allCourseDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it names a slot, not a course, and changes when the
		// list order changes.
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.adapter_courselook, null);
			viewHolder.txt_coursetime = convertView.findViewById(R.id.txt_coursetime);
			viewHolder.txt_course_monday = convertView.findViewById(R.id.txt_course_monday);
			viewHolder.txt_course_tuesday = convertView.findViewById(R.id.txt_course_tuesday);
			viewHolder.txt_course_wednesday = convertView.findViewById(R.id.txt_course_wednesday);
			viewHolder.txt_course_thursday = convertView.findViewById(R.id.txt_course_thursday);
			viewHolder.txt_course_friday = convertView.findViewById(R.id.txt_course_friday);
			viewHolder.line_view=convertView.findViewById(R.id.line_view);
			// The screen width is read in pixels, and only when a row is inflated. Below 500 px
			// all six cells are fixed at 78 px, so a 480 px screen gives 6 × 78 = 468 px across
			// the cells. A reused row keeps whatever widths it was inflated with.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			if (width < 500) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.txt_coursetime.getLayoutParams();
				layoutParams.width = 78;
				viewHolder.txt_coursetime.setLayoutParams(layoutParams);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.txt_course_monday.getLayoutParams();
				layoutParams1.width = 78;
				viewHolder.txt_course_monday.setLayoutParams(layoutParams1);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.txt_course_tuesday.getLayoutParams();
				layoutParams2.width = 78;
				viewHolder.txt_course_tuesday.setLayoutParams(layoutParams2);
				LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) viewHolder.txt_course_wednesday.getLayoutParams();
				layoutParams3.width = 78;
				viewHolder.txt_course_wednesday.setLayoutParams(layoutParams3);
				LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) viewHolder.txt_course_thursday.getLayoutParams();
				layoutParams4.width = 78;
				viewHolder.txt_course_thursday.setLayoutParams(layoutParams4);
				LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) viewHolder.txt_course_friday.getLayoutParams();
				layoutParams5.width = 78;
				viewHolder.txt_course_friday.setLayoutParams(layoutParams5);
			}
			// The holder rides on the view as its tag, which is how the else branch finds the
			// cached cells without searching the layout again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The taller line_view follows the row at position 3; a recycled view gets the layout's
		// 1dp line back on any other row.
		ViewGroup.LayoutParams lineParams=viewHolder.line_view.getLayoutParams();
		if(position==3){
			// LayoutParams heights are pixels, so this 15 is not scaled by screen density.
			lineParams.height=15;
		}else{
			// Rounding turns the density into a whole pixel count: density 1.5 gives 2 px, 3.0
			// gives 3 px, and 0.75 gives 1 px.
			lineParams.height=Math.round(context.getResources().getDisplayMetrics().density);
		}
		viewHolder.line_view.setLayoutParams(lineParams);
		// A day cell is highlighted only when its teacher flag equals exactly 1. Each bind first
		// clears the highlight, so a recycled view shows only the current row's.
		for (TextView cell : new TextView[] { viewHolder.txt_course_monday, viewHolder.txt_course_tuesday,
				viewHolder.txt_course_wednesday, viewHolder.txt_course_thursday, viewHolder.txt_course_friday }) {
			cell.setBackgroundDrawable(null);
			cell.setTextColor(context.getResources().getColor(R.color.black));
		}
		// Any flag other than 1, such as 0 or 2, leaves the cell in the cleared black state set
		// just above.
		if (allCourseDatas.get(position).getTeacherMonday() == 1) {
			// setBackground exists from API level 16 (JELLY_BEAN), and older versions take the
			// same drawable through setBackgroundDrawable. The @TargetApi and @SuppressLint
			// annotations on getView quiet the lint check for this call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_course_monday.setBackground(context.getResources().getDrawable(R.drawable.courselook_item4));
			} else {
				viewHolder.txt_course_monday.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.courselook_item4));
			}
			viewHolder.txt_course_monday.setTextColor(context.getResources().getColor(R.color.orange_color));
		}
		if (allCourseDatas.get(position).getTeacherTuesday() == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_course_tuesday.setBackground(context.getResources().getDrawable(R.drawable.courselook_item4));
			} else {
				viewHolder.txt_course_tuesday.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.courselook_item4));
			}
			viewHolder.txt_course_tuesday.setTextColor(context.getResources().getColor(R.color.orange_color));
		}
		if (allCourseDatas.get(position).getTeacherWednesday() == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_course_wednesday.setBackground(context.getResources().getDrawable(R.drawable.courselook_item4));
			} else {
				viewHolder.txt_course_wednesday.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.courselook_item4));
			}
			viewHolder.txt_course_wednesday.setTextColor(context.getResources().getColor(R.color.orange_color));
		}
		if (allCourseDatas.get(position).getTeacherThursday() == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_course_thursday.setBackground(context.getResources().getDrawable(R.drawable.courselook_item4));
			} else {
				viewHolder.txt_course_thursday.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.courselook_item4));
			}
			viewHolder.txt_course_thursday.setTextColor(context.getResources().getColor(R.color.orange_color));
		}
		if (allCourseDatas.get(position).getTeacherFriday() == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_course_friday.setBackground(context.getResources().getDrawable(R.drawable.courselook_item4));
			} else {
				viewHolder.txt_course_friday.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.courselook_item4));
			}
			viewHolder.txt_course_friday.setTextColor(context.getResources().getColor(R.color.orange_color));
		}
		// The listeners are set on every bind, so a click reports the course and id of the row
		// the view shows. onSelectedListener must be set before any click, or the call throws a
		// NullPointerException.
		viewHolder.txt_course_monday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, but allCourseDatas is read when the
				// click happens. A list swapped in by setData after binding is therefore indexed
				// at that same position.
				onSelectedListener.onSelectedListener(allCourseDatas.get(position).getCourseMonday(),allCourseDatas.get(position).getCourseMondayId());
			}
		});
		viewHolder.txt_course_tuesday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListener.onSelectedListener(allCourseDatas.get(position).getCourseTuesday(),allCourseDatas.get(position).getCourseTuesdayId());
			}
		});
		viewHolder.txt_course_wednesday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListener.onSelectedListener(allCourseDatas.get(position).getCourseWednesday(),allCourseDatas.get(position).getCourseWednesdayId());
			}
		});
		viewHolder.txt_course_thursday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListener.onSelectedListener(allCourseDatas.get(position).getCourseThursday(),allCourseDatas.get(position).getCourseThursdayId());
			}
		});
		viewHolder.txt_course_friday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListener.onSelectedListener(allCourseDatas.get(position).getCourseFriday(),allCourseDatas.get(position).getCourseFridayId());
			}
		});
		// Begin and end are stacked on three lines with a tilde between them; for example, "08:00"
		// and "08:45" show as "08:00", "~", "08:45".
		viewHolder.txt_coursetime.setText(allCourseDatas.get(position).getCourseBegin() + "\n~\n"
				+ allCourseDatas.get(position).getCourseEnd());
		// The day texts come from the course name getters, the same values that clicks pass as the
		// listener's first argument.
		viewHolder.txt_course_monday.setText(allCourseDatas.get(position).getCourseMonday());
		viewHolder.txt_course_tuesday.setText(allCourseDatas.get(position).getCourseTuesday());
		viewHolder.txt_course_wednesday.setText(allCourseDatas.get(position).getCourseWednesday());
		viewHolder.txt_course_thursday.setText(allCourseDatas.get(position).getCourseThursday());
		viewHolder.txt_course_friday.setText(allCourseDatas.get(position).getCourseFriday());
		return convertView;
	}

	/**
	 * Holds the seven looked-up views of one row so that each rebind skips findViewById; one is
	 * created per inflated row.
	 */
	class ViewHolder {
		private TextView txt_coursetime;
		private TextView txt_course_monday;
		private TextView txt_course_tuesday;
		private TextView txt_course_wednesday;
		private TextView txt_course_thursday;
		private TextView txt_course_friday;
		private TextView line_view;
	}
	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}
	/**
	 * Called with the clicked day's course name and course id, both strings taken from the row
	 * model at click time.
	 */
	public interface OnSelectedListener {
		public void onSelectedListener(String str,String id);
	}
}
