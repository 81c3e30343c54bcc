/*
 * Binds a list of parent contacts into rows of adapter_parents that show a name, the value of
 * getCode and an avatar loaded by Universal Image Loader. setContent stores the Activity and
 * builds the display options, and setData stores the list; both must be called before the list
 * view asks for rows. getView either reuses a recycled row's ViewHolder from its tag or inflates a
 * new row and fills its holder, then binds the fields of the entry at that position.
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
import com.lormetor.model.GetParentsphoneModel;
import com.lormetor.view.CircleImageView;

import java.util.ArrayList;

public class ParentsAdapter extends BaseAdapter {
	private ArrayList<GetParentsphoneModel> parentsphoneModels;
	private Activity context;
	private DisplayImageOptions options;
	private String ispositioning;

	public void setData(ArrayList<GetParentsphoneModel> parentsphoneModel) {
		this.parentsphoneModels = parentsphoneModel;
	}

	public void setContent(Activity context) {
		this.context = context;
		// The default head image covers loading and failure of the avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head)
				.cacheInMemory(true)				
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	public void setIspositioning (String isposition){
		this.ispositioning = isposition;
	}

	@Override
	public int getCount() {
		// Reads the list set by setData, so setData must run before the adapter is attached to a
		// list view.
		return this.parentsphoneModels.size();

	}

	@Override
	public Object getItem(int position) {

		return this.parentsphoneModels.get(position);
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
					R.layout.adapter_parents, null);
			viewHolder.txt_parents_name = view.findViewById(R.id.txt_parents_name);
			viewHolder.txt_parents_phone = view.findViewById(R.id.txt_parents_phone);
			viewHolder.iv_parents = view.findViewById(R.id.iv_parents);
			viewHolder.iv_parents_icon = view.findViewById(R.id.iv_parents_icon);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.txt_parents_name.setText(parentsphoneModels.get(position).getName());
		// The phone text view receives the entry's getCode value.
		viewHolder.txt_parents_phone.setText(parentsphoneModels.get(position).getCode());
		// The avatar address is the base imageUrl with the entry's head image path appended, and
		// it is loaded into the circle view with the cached options from setContent.
		ImageLoader.getInstance().displayImage(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.imageUrl+parentsphoneModels.get(position).getHeadimgurl(), viewHolder.iv_parents_icon, options);				
		return view;
	}
	/**
	 * Holds the views found on inflate so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView txt_parents_name,txt_parents_phone;
	    private CircleImageView iv_parents_icon;
	    private ImageView iv_parents;
	}
}
