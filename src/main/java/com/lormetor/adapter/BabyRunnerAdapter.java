/*
 * Binds a step-count ranking of students to rows, each with an avatar, a name, a step count, a
 * two-digit rank and a progress bar. The caller sets the data with setData and the Activity with
 * setContent, which also builds the avatar image options, before rows are requested. Every bar is
 * scaled against the step count of the student ranked first. Avatars load asynchronously through
 * Universal Image Loader.
 */
package com.lormetor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormetor.model.GetstudentStepsModel;

import java.util.ArrayList;

public class BabyRunnerAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<GetstudentStepsModel> getstudentStepsModels;
	private DisplayImageOptions options;

	/**
	 * Keeps the caller's list without copying it; getCount reads it directly, so it must be set
	 * before the adapter is used.
	 */
	public void setData(ArrayList<GetstudentStepsModel> getstudentStepsModel) {
		this.getstudentStepsModels = getstudentStepsModel;
	}

	/**
	 * The avatar shows img_head while loading and on failure. RGB_565 uses two bytes per pixel
	 * instead of four, and images are cached in memory and on disk.
	 */
	public void setContent(Activity context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return getstudentStepsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return getstudentStepsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = context.getLayoutInflater().inflate(
					R.layout.adapter_babyruns, null);
			viewHolder.iv_babyrunimg = view
					.findViewById(R.id.iv_babyrunimg);
			viewHolder.txt_babynames = view
					.findViewById(R.id.txt_babynames);
			viewHolder.txt_babyrunnum = view
					.findViewById(R.id.txt_babyrunnum);
			viewHolder.txt_babyrankings = view
					.findViewById(R.id.txt_babyrankings);
			viewHolder.pb_progressbar = view
					.findViewById(R.id.pb_progressbar);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();

		}
		// the first-ranked student's step count sets the bar's maximum
		for (int i = 0; i < getstudentStepsModels.size(); i++) {
			if (getstudentStepsModels.get(i).getSort() == 1) {
				viewHolder.pb_progressbar
						.setMax(getstudentStepsModels.get(i).getStudentStep());
			}
		}
		viewHolder.txt_babynames.setText(getstudentStepsModels.get(position)
				.getStudentName());
		viewHolder.txt_babyrunnum.setText(""
				+ getstudentStepsModels.get(position).getStudentStep());
		// Ranks below 10 get a leading zero, so 3 shows as "03" and 12 shows as "12".
		if (getstudentStepsModels.get(position).getSort() < 10) {
			viewHolder.txt_babyrankings.setText("0"
					+ getstudentStepsModels.get(position).getSort());
		} else {
			viewHolder.txt_babyrankings.setText(""
					+ getstudentStepsModels.get(position).getSort());
		}
		// Progress is relative to the maximum, so with 5000 steps for the top student, a student
		// with 2500 steps fills half the bar.
		viewHolder.pb_progressbar.setProgress(getstudentStepsModels
				.get(position).getStudentStep());
		// The avatar URL is the shared image base URL followed by the student's image path.
		ImageLoader.getInstance().displayImage(
				com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.imageUrl
						+ getstudentStepsModels.get(position)
								.getStudentImageUrl(), viewHolder.iv_babyrunimg, options);
		return view;
	}

	/**
	 * Stored in the row view's tag so that recycled rows reuse their looked-up views.
	 */
	class ViewHolder {
		private ImageView iv_babyrunimg;
		private TextView txt_babynames;
		private TextView txt_babyrunnum;
		private ProgressBar pb_progressbar;
		private TextView txt_babyrankings;
	}
}
