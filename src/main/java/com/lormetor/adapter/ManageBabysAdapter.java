/*
 * Binds a list of students into rows that show each name, an avatar loaded by Universal Image
 * Loader and a marker image chosen by a mode string. Callers must set three things before rows are
 * drawn, because getView uses all of them: the Activity through setContent, which also builds the
 * image options, the list through setData, and the mode through setIspositioning. getView inflates
 * adapter_managebabys only when no recycled row is given and keeps that row's views in a
 * ViewHolder tag. It then applies the name, the avatar and the mode to the row.
 */
package com.lormetor.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormetor.model.StudentListModel;
import com.lormetor.view.CircleImageView;

import java.util.ArrayList;

public class ManageBabysAdapter extends BaseAdapter {
	private ArrayList<StudentListModel> managebabysModels;
	private Activity context;
	private DisplayImageOptions options;	
	private String ispositioning;

	public void setData(ArrayList<StudentListModel> managebabysModel) {
		this.managebabysModels = managebabysModel;
	}

	public void setContent(Activity context) {
		this.context = context;
		// The default head image covers loading and failure of the avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	/**
	 * getView compares this string with "0", "1" and "2" on every bind, so it must be set before
	 * the first row is drawn.
	 */
	public void setIspositioning (String isposition){
		this.ispositioning = isposition;
	}

	@Override
	public int getCount() {
		return this.managebabysModels.size();

	}

	@Override
	public Object getItem(int position) {

		return this.managebabysModels.get(position);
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
			view = context.getLayoutInflater().inflate(
					R.layout.adapter_managebabys, null);
			viewHolder.txt_circle_name = view.findViewById(R.id.txt_circle_name);
			viewHolder.iv_circle_go = view.findViewById(R.id.iv_circle_go);	
			viewHolder.iv_circle_gos = view.findViewById(R.id.iv_circle_gos);
			viewHolder.iv_circle_icon = view.findViewById(R.id.iv_circle_icon);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.txt_circle_name.setText(managebabysModels.get(position).getName());
		// The avatar address is the base imageUrl with the student's head image path appended, and
		// it is loaded asynchronously into the circle view with the options built in setContent.
		ImageLoader.getInstance().displayImage(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.imageUrl+managebabysModels.get(position).getHeadimgurl(), viewHolder.iv_circle_icon, options);					
		// Mode "0" shows the iv_circle_go arrow and mode "1" gives iv_circle_gos the img_gos
		// background; any other value leaves both views as they were before this check.
		if(ispositioning.equals("0")){
			viewHolder.iv_circle_go.setVisibility(View.VISIBLE);
		}else if(ispositioning.equals("1")){
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
			// deprecated setBackgroundDrawable path instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
				viewHolder.iv_circle_gos.setBackground(context.getResources().getDrawable(R.drawable.img_gos));
				}else{
				viewHolder.iv_circle_gos.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_gos));
			}
		}
		// Mode "2" is tested on its own, outside the chain above, and gives iv_circle_gos the
		// img_goss background.
		if(ispositioning.equals("2")){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
				viewHolder.iv_circle_gos.setBackground(context.getResources().getDrawable(R.drawable.img_goss));
				}else{
					viewHolder.iv_circle_gos.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_goss));
			}
		}
		return view;
	}
	class ViewHolder {
		private TextView txt_circle_name;
	    private CircleImageView iv_circle_icon;
	    private ImageView iv_circle_go,iv_circle_gos;
	}
}
