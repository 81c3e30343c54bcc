/*
 * Binds a list of FeedbackModel.commentList rows, each with a comment type label and five day
 * cells from Monday to Friday, and opens FeedbackActivity when a day is clicked. setContent and
 * setData must be called before the list asks for rows. The setters for isme, nwId, type, week,
 * studentId and bzrflag hold values shared by all rows. These are read when a click happens, so
 * they must be set before the first click, and a later set changes the clicks that follow. Each
 * click sends those values plus the day's column number, 1 for Monday through 5 for Friday.
 */
package com.lormetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.activity.FeedbackActivity;
import com.lormetor.model.FeedbackModel;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<FeedbackModel.commentList> feedbackModels;
	/**
	 * Stores the list reference, which getCount and getView read directly. Without a list they
	 * throw, and an empty one gives zero rows.
	 */
	public void setData(ArrayList<FeedbackModel.commentList> feedbackModel){
		this.feedbackModels=feedbackModel;
	}
	public void setContent(Activity context){
		this.context=context;
	}
	/**
	 * isme through bzrflag are adapter-wide, not per row; each is copied unchanged into every
	 * Intent that a day click builds.
	 */
	private String isme;
	public void setIsme(String isme){
		this.isme=isme;
	}
	private int nwId;
	public void setnwId(int nwId){
		this.nwId=nwId;
	}
	private int type;
	public void settype(int type){
		this.type=type;
	}
	private String week;
	public void setweek(String week){
		this.week=week;
	}
	private int studentId;
	public void setstudentId(int studentId){
		this.studentId=studentId;
	}
	private int bzrflag;
	public void setbzrflag(int bzrflag){
		this.bzrflag=bzrflag;
	}
	@Override
	public int getCount() {
		return feedbackModels.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and not the comments.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.adapter_feedback, null);
			viewHolder.txt_feedbacktime=convertView.findViewById(R.id.txt_feedbacktime);
			viewHolder.txt_feedback_monday=convertView.findViewById(R.id.txt_feedback_monday);
			viewHolder.txt_feedback_tuesday=convertView.findViewById(R.id.txt_feedback_tuesday);
			viewHolder.txt_feedback_wednesday=convertView.findViewById(R.id.txt_feedback_wednesday);
			viewHolder.txt_feedback_thursday=convertView.findViewById(R.id.txt_feedback_thursday);
			viewHolder.txt_feedback_friday=convertView.findViewById(R.id.txt_feedback_friday);
			viewHolder.img1=convertView.findViewById(R.id.img1);
			viewHolder.img2=convertView.findViewById(R.id.img2);
			viewHolder.img3=convertView.findViewById(R.id.img3);
			viewHolder.img4=convertView.findViewById(R.id.img4);
			viewHolder.img5=convertView.findViewById(R.id.img5);
			// Width is read in pixels, and only when a row is inflated. Below 500 px the five day
			// containers are fixed at 78 px each, while the type label keeps its layout width. A
			// reused row keeps the widths it was inflated with.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			int width = wm.getDefaultDisplay().getWidth();
			if ( width < 500) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.img1.getLayoutParams();
				layoutParams.width = 78;
				viewHolder.img1.setLayoutParams(layoutParams);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.img2.getLayoutParams();
				layoutParams1.width = 78;
				viewHolder.img2.setLayoutParams(layoutParams1);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.img3.getLayoutParams();
				layoutParams2.width = 78;
				viewHolder.img3.setLayoutParams(layoutParams2);
				LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) viewHolder.img4.getLayoutParams();
				layoutParams3.width = 78;
				viewHolder.img4.setLayoutParams(layoutParams3);
				LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) viewHolder.img5.getLayoutParams();
				layoutParams4.width = 78;
				viewHolder.img5.setLayoutParams(layoutParams4);
			}
			// The holder is stored as the view's tag so the else branch can reuse the cached
			// lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// On every bind, a day whose comment is exactly "-1" has its cell hidden and made
		// unclickable, and every other day's cell is shown, so a recycled view follows the row it
		// shows. The text set below still shows "-1". getComment methods must not return null
		// here, or equals throws.
		for (View day : new View[] { viewHolder.img1, viewHolder.img2, viewHolder.img3, viewHolder.img4, viewHolder.img5 }) {
			day.setVisibility(View.VISIBLE);
			day.setClickable(true);
		}
		if(feedbackModels.get(position).getCommentMonday().equals("-1")){
			viewHolder.img1.setVisibility(View.GONE);
			viewHolder.img1.setClickable(false);
		}
		if(feedbackModels.get(position).getCommentTuesday().equals("-1")){
			viewHolder.img2.setVisibility(View.GONE);
			viewHolder.img2.setClickable(false);
		}
		if(feedbackModels.get(position).getCommentWednesday().equals("-1")){
			viewHolder.img3.setVisibility(View.GONE);
			viewHolder.img3.setClickable(false);
		}
		if(feedbackModels.get(position).getCommentThursday().equals("-1")){
			viewHolder.img4.setVisibility(View.GONE);
			viewHolder.img4.setClickable(false);
		}
		if(feedbackModels.get(position).getCommentFriday().equals("-1")){
			viewHolder.img5.setVisibility(View.GONE);
			viewHolder.img5.setClickable(false);
		}
		// A four-character type name is split into two lines of two, so "ABCD" shows as "AB" over
		// "CD"; any other length is shown whole. A null name throws here.
		if(feedbackModels.get(position).getCommentTypeName().length()==4){
			viewHolder.txt_feedbacktime.setText(feedbackModels.get(position).getCommentTypeName().substring(0, 2)+"\n"+feedbackModels.get(position).getCommentTypeName().substring(2, 4));
		}else{
			viewHolder.txt_feedbacktime.setText(feedbackModels.get(position).getCommentTypeName());
		}
		viewHolder.txt_feedback_monday.setText(feedbackModels.get(position).getCommentMonday());
		viewHolder.txt_feedback_tuesday.setText(feedbackModels.get(position).getCommentTuesday());
		viewHolder.txt_feedback_wednesday.setText(feedbackModels.get(position).getCommentWednesday());
		viewHolder.txt_feedback_thursday.setText(feedbackModels.get(position).getCommentThursday());
		viewHolder.txt_feedback_friday.setText(feedbackModels.get(position).getCommentFriday());
		// Handlers are rebuilt on every bind but use no row data. The Intent depends only on the
		// column and the adapter-wide fields, so the same day in any two rows opens
		// FeedbackActivity with identical extras.
		viewHolder.img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FeedbackActivity.class);
				intent.putExtra("isme", isme);
				intent.putExtra("nwId",nwId);
				intent.putExtra("type",type); 
				// "week" carries the day number as an int, while the week field's string goes out
				// under "nwname".
				intent.putExtra("week",1);
				intent.putExtra("nwname",week);
				intent.putExtra("studentId",studentId);
				intent.putExtra("bzrflag",bzrflag);
				context.startActivity(intent);
			}
		});
		viewHolder.img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FeedbackActivity.class);
				intent.putExtra("isme", isme);
				intent.putExtra("nwId",nwId);
				intent.putExtra("type",type); 
				intent.putExtra("week",2);
				intent.putExtra("nwname",week);
				intent.putExtra("studentId",studentId);
				intent.putExtra("bzrflag",bzrflag);
				context.startActivity(intent);
			}
		});
		viewHolder.img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FeedbackActivity.class);
				intent.putExtra("isme", isme);
				intent.putExtra("nwId",nwId);
				intent.putExtra("type",type);
				intent.putExtra("week",3);
				intent.putExtra("nwname",week);
				intent.putExtra("studentId",studentId);
				intent.putExtra("bzrflag",bzrflag);
				context.startActivity(intent);
			}
		});
		viewHolder.img4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FeedbackActivity.class);
				intent.putExtra("isme", isme);
				intent.putExtra("nwId",nwId);
				intent.putExtra("type",type); 
				intent.putExtra("week",4);
				intent.putExtra("nwname",week);
				intent.putExtra("studentId",studentId);
				intent.putExtra("bzrflag",bzrflag);
				context.startActivity(intent);
			}
		});
		viewHolder.img5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FeedbackActivity.class);
				intent.putExtra("isme", isme);
				intent.putExtra("nwId",nwId);
				intent.putExtra("type",type);
				intent.putExtra("week",5);
				intent.putExtra("nwname",week);
				intent.putExtra("studentId",studentId);
				intent.putExtra("bzrflag",bzrflag);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * img1 to img5 are the clickable day containers in Monday to Friday order, matching both the
	 * "-1" checks and the week numbers 1 to 5 sent on click.
	 */
	class ViewHolder{
		private TextView txt_feedbacktime;
		private RelativeLayout img1; 
		private RelativeLayout img2; 
		private RelativeLayout img3; 
		private RelativeLayout img4; 
		private RelativeLayout img5; 
		private TextView txt_feedback_monday; 
		private TextView txt_feedback_tuesday; 
		private TextView txt_feedback_wednesday; 
		private TextView txt_feedback_thursday; 
		private TextView txt_feedback_friday; 
	}

}
