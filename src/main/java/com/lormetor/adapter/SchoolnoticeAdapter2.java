/*
 * Lists school notices, one row each, with date, unread marker, title, sender, expandable content
 * and an optional receipt button. setData and setContent must be called before display. The two
 * setOnSelectedListener overloads store separate callbacks: a tap on the title reports the row
 * position to OnSelectedListener, and a tap on the receipt button reports it to
 * OnSelectedListeners. Each bind sets the handlers, texts and visibilities from the notice at that
 * position.
 */
package com.lormetor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.model.SchoolNoticeModel;
import com.lormetor.view.ExpandableTextView;

import java.util.ArrayList;

public class SchoolnoticeAdapter2 extends BaseAdapter {
	/**
	 * Held by reference and null until setData, which getCount needs before the list is shown.
	 */
	private ArrayList<SchoolNoticeModel> schoolNoticeModels;
	private Activity context;
	/**
	 * Public and also set through the overload that takes OnSelectedListener.
	 */
	public OnSelectedListener onSelectedListener;
	/**
	 * Set through the overload taking OnSelectedListeners. It is called only from the receipt
	 * button.
	 */
	public OnSelectedListeners onSelectedListeners;

	// 初始化资料
	public void setData(ArrayList<SchoolNoticeModel> schoolNoticeModel) {
		this.schoolNoticeModels = schoolNoticeModel;

	}

	public void setContent(Activity context) {

		this.context = context;
	}

	@Override
	public int getCount() {
		return schoolNoticeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return schoolNoticeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Inflation and view lookup happen once per row object; later binds reuse the holder from
		// the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = context.getLayoutInflater().inflate(R.layout.adapter_schoolnotice, null);
			// 发布时间
			viewHolder.txt_noticedata = view.findViewById(R.id.txt_noticedata);
			// 未读标志
			viewHolder.img_updatenotice = view.findViewById(R.id.img_updatenotice);
			// 标题
			viewHolder.txt_noticetitle = view.findViewById(R.id.txt_noticetitle);
			// 发布人
			viewHolder.txt_release_people = view.findViewById(R.id.txt_release_people);
			// 展开内容
			viewHolder.expandableTextView = view.findViewById(R.id.txt_noticecontent);
			// 通知回执查看按钮
			viewHolder.txt_noticereciveanalysis = view.findViewById(R.id.txt_noticereciveanalysis);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		//判断是否有通知回执按钮
		if(schoolNoticeModels.get(position).getType()==1){
			// The receipt button is shown for type 1 and hidden for type 0, on every bind, so a
			// reused row follows its notice. Other types keep what the row had.
			viewHolder.txt_noticereciveanalysis.setVisibility(View.VISIBLE);
		}else if(schoolNoticeModels.get(position).getType()==0){
			viewHolder.txt_noticereciveanalysis.setVisibility(View.GONE);
		}

		// Both click handlers are set on every bind, so a reused row acts on the notice it shows.
		// Both listeners must be set before a click, or the call throws NullPointerException.
		viewHolder.txt_noticereciveanalysis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListeners.onSelectedListeners(position);
			}
		});
		viewHolder.txt_noticetitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedListener.onSelectedListener(position);
			}
		});

		// Status 0 shows the unread marker and any other value hides it. Both branches run on
		// every bind, so a recycled row never keeps another notice's marker.
		if(schoolNoticeModels.get(position).getStatue()==0)
			viewHolder.img_updatenotice.setVisibility(View.VISIBLE);
		else
			viewHolder.img_updatenotice.setVisibility(View.GONE);
		// Date and sender get fixed label prefixes. The title and content are set as they come.
		viewHolder.txt_noticedata.setText("发布时间:" + schoolNoticeModels.get(position).getCreatedate() + "");
		viewHolder.txt_noticetitle.setText(schoolNoticeModels.get(position).getTitle());
		viewHolder.txt_release_people.setText("发布人:" + schoolNoticeModels.get(position).getFrom());
		viewHolder.expandableTextView.setText(schoolNoticeModels.get(position).getContent());
		return view;

	}
	/**
	 * The declared type of the argument decides which of the two callback fields this overload
	 * fills.
	 */
	public void setOnSelectedListener(OnSelectedListeners onSelectedListeners) {
		this.onSelectedListeners = onSelectedListeners;
	}
	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	/**
	 * Receives the position of the row whose receipt button was tapped.
	 */
	public interface OnSelectedListeners {
		void onSelectedListeners(int position);
	}
	/**
	 * Receives the position of the row whose title was tapped.
	 */
	public interface OnSelectedListener {
		void onSelectedListener(int position);
	}
	/**
	 * Caches the six child views of one notice row.
	 */
	class ViewHolder {
		// 发送时间
		private TextView txt_noticedata;
		// 未读
		private ImageView img_updatenotice;
		// 通知标题
		private TextView txt_noticetitle;
		// 发布人
		private TextView txt_release_people;
		// 通知内容
		private ExpandableTextView expandableTextView;
		// 通知回执查看按钮
		private TextView txt_noticereciveanalysis;

	}

}
