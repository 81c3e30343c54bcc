/*
 * Binds a list of notice-receipt counts into rows of adapter_recive, one row for each receipt
 * status. Callers must call setContent with the Activity and setData with the list before the list
 * view asks for rows, because getCount reads the list and getView inflates through the Activity.
 * getView reuses a recycled row through its ViewHolder tag, then sets the status label, the count
 * text and the divider's visibility.
 */
package com.lormetor.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.GetNoticeReciveAnalysisModel;

import java.util.ArrayList;

public class GetNoticeReciveAnalysisAdapter extends BaseAdapter {	
	
	private ArrayList<GetNoticeReciveAnalysisModel.list> list;
	private Activity context;
	

	/**
	 * Keeps the caller's list by reference; getCount and getView read it directly, so the caller
	 * owns its contents and must set it before the adapter is attached.
	 */
	public void setData(ArrayList<GetNoticeReciveAnalysisModel.list> list) {
		this.list = list;
	}

	public void setContent(Activity context) {
		this.context = context;		
		
	}

	@Override
	public int getCount() {
		return this.list.size();

	}

	@Override
	public Object getItem(int position) {

		return this.list.get(position);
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
					R.layout.adapter_recive, null);
			viewHolder.txt_recivestye = view
					.findViewById(R.id.txt_recivestye);
			viewHolder.txt_recivenum = view
					.findViewById(R.id.txt_recivenum);
			viewHolder.txt_line = view.findViewById(R.id.txt_line);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Checked on every bind: only the last row hides its line.
		if(position==list.size()-1){
			viewHolder.txt_line.setVisibility(View.GONE);
		}else{
			viewHolder.txt_line.setVisibility(View.VISIBLE);
		}
		// Each status from 0 to 3 picks its own fixed label; any other status sets no label, so
		// the text view keeps whatever it held before.
		if(list.get(position).getReceiveStatus()==0){
			viewHolder.txt_recivestye.setText("未回执人数");
		}else if(list.get(position).getReceiveStatus()==1){
			viewHolder.txt_recivestye.setText("Yes人数");
		}else if(list.get(position).getReceiveStatus()==2){
			viewHolder.txt_recivestye.setText("No人数");
		}else if(list.get(position).getReceiveStatus()==3){
			viewHolder.txt_recivestye.setText("Ok人数");
		}
		// The count is joined to a fixed suffix, so a count of 12 reads as 12 followed by 人.
		viewHolder.txt_recivenum.setText(list.get(position).getReceiveStatusCount()+"人");					
		return view;
	}
	/**
	 * Caches the three views found on inflate so that a recycled row is bound without another
	 * findViewById lookup.
	 */
	class ViewHolder {
		private TextView txt_recivestye, txt_recivenum,txt_line;
	}
}
