/*
 * Binds a phone list into rows of adapter_phones, each with a name, a number, an avatar and a call
 * button. setContent stores the Activity and builds the cached avatar options, and setData stores
 * the list; getView uses both, so they must be set before rows are drawn. Each bind attaches a
 * click listener to iv_parents that starts a call to that row's number through the stored
 * Activity.
 */
package com.lormetor.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormetor.model.PhonesModel;
import com.lormetor.view.CircleImageView;

import java.util.ArrayList;

public class PhonesAdapter extends BaseAdapter {
	private ArrayList<PhonesModel.list> phonesModels;
	private Activity context;
	private DisplayImageOptions options;	

	public void setData(ArrayList<PhonesModel.list> phonesModels) {
		this.phonesModels = phonesModels;
	}

	public void setContent(Activity context) {
		this.context = context;
		// Both loading and failure show img_head, and RGB_565 stores each pixel in two bytes with
		// no alpha, half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	

	@Override
	public int getCount() {
		return this.phonesModels.size();

	}

	@Override
	public Object getItem(int position) {

		return this.phonesModels.get(position);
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
					R.layout.adapter_phones, null);
			viewHolder.txt_parents_name = view.findViewById(R.id.txt_parents_name);
			viewHolder.txt_parents_phone = view.findViewById(R.id.txt_parents_phone);
			viewHolder.iv_parents = view.findViewById(R.id.iv_parents);
			viewHolder.iv_parents_icon = view.findViewById(R.id.iv_parents_icon);
			
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// rebound on every call so a recycled row dials its current entry
		viewHolder.iv_parents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without a dialer confirmation and needs the
				// CALL_PHONE permission. The number is read from the list at click time, so if the
				// list changes after binding, the call goes to the entry now at that position.
				Intent intent = new Intent();  
	            intent.setAction(Intent.ACTION_CALL);  
	            // A phone value of 12345 gives the URI tel:12345.
	            intent.setData(Uri.parse("tel:"+phonesModels.get(position).getPhone()));  
	            context.startActivity(intent); 	
			}
		});
		viewHolder.txt_parents_name.setText(phonesModels.get(position).getName());
		viewHolder.txt_parents_phone.setText(phonesModels.get(position).getPhone());
		// The avatar path is appended to a fixed base address, with the options built in
		// setContent.
		ImageLoader.getInstance().displayImage(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.imageUrl+phonesModels.get(position).getHeadimgurl(), viewHolder.iv_parents_icon, options);	
		return view;
	}
	/**
	 * Caches the four views found on inflate; iv_parents is the view that receives the call
	 * listener on each bind.
	 */
	class ViewHolder {
		private TextView txt_parents_name,txt_parents_phone;
	    private CircleImageView iv_parents_icon;
	    private ImageView iv_parents;
	}
}
