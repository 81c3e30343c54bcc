/*
 * Shows one row per subject of an exam analysis: name, code, result and the change value from
 * getPm, colored and marked by its sign. setData and setContent must both be called before the
 * list asks for rows, since every count and bind reads the list and the Activity. getItemViewType
 * sorts each row by the sign of the change, and getView reuses that type to pick the text color
 * and the up or down image. Odd positions get a blue stripe, and screens narrower than 500 pixels
 * get fixed column widths.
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
import com.lormetor.model.GetexamanalysisModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ResultssAdapter extends BaseAdapter {
	/**
	 * Stored by reference and null until setData runs, so getCount throws NullPointerException if
	 * the list is shown first.
	 */
	private ArrayList<GetexamanalysisModel.list> resultsModelModels;
	/**
	 * Supplies the inflater, the window service for the screen width, and the colors and drawables
	 * for each bind.
	 */
	private Activity context;
	/**
	 * Must equal the number of values getItemViewType can return (0 to 3), or the ListView's
	 * per-type recycling breaks.
	 */
	private static final int TYPE_COUNT = 4;

	// 初始化资料
	public void setData(ArrayList<GetexamanalysisModel.list> resultsModelModel) {
		this.resultsModelModels = resultsModelModel;

	}

	public void setContent(Activity context) {

		this.context = context;
	}
	/**
	 * Sorts by the sign of getPm: 5 gives 0 (red, up image), -3 gives 1 (green, down image), 0
	 * gives 2 (gray, image hidden). The last branch returns 3 only when none of the three
	 * comparisons holds.
	 */
	@Override  
	 public int getItemViewType(int position){   
	  if(this.resultsModelModels.get(position).getPm()>0){//红色
	   return 0;  
	  }else if(this.resultsModelModels.get(position).getPm()<0){//绿色
	   return 1;  
	  }else if(this.resultsModelModels.get(position).getPm()==0){//灰色
	   return 2;
	  }else{  
	   return 3;  
	  }  
	 }  
	  
	 @Override  
	 public int getViewTypeCount(){   
	  return TYPE_COUNT;  
	 }  

	@Override
	public int getCount() {
		return resultsModelModels.size();
	}

	@Override
	public Object getItem(int position) {
		return resultsModelModels.get(position);
	}

	/**
	 * The id is just the position, so ids do not follow an item when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Column widths are applied only when a row is inflated; the stripe background is set on
		// every bind, so a recycled row takes the stripe of the position it shows.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = context.getLayoutInflater().inflate(R.layout.adapter_resultss, null);
			// 科目
			viewHolder.txt_subjects = view.findViewById(R.id.txt_subjects);
			// 期中
			viewHolder.txt_midterm = view.findViewById(R.id.txt_midterm);
			// 期末
			viewHolder.txt_end_term = view.findViewById(R.id.txt_end_term);
			// 与上次比较
			viewHolder.txt_end_termup = view.findViewById(R.id.txt_end_termup);
			// 放图片的窗口
			viewHolder.rl_end_termup = view.findViewById(R.id.rl_end_termup);
			// 升或降的标志
			viewHolder.iv_end_termup = view.findViewById(R.id.iv_end_termup);
			//适配
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	        // The display width in pixels, read once per inflated row.
	        int width = wm.getDefaultDisplay().getWidth();  
	        
	        // Below 500 pixels, each of the four columns is fixed at 90 pixels, so a 480-pixel
	        // screen uses 360 pixels for them. The casts require these views to sit in a
	        // LinearLayout.
	        if(width<500){
	        	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.txt_subjects.getLayoutParams();
				layoutParams.width = 90;//设置当前控件布局的宽度  
				viewHolder.txt_subjects.setLayoutParams(layoutParams);
				layoutParams = (LinearLayout.LayoutParams) viewHolder.txt_midterm.getLayoutParams();
				layoutParams.width = 90;//设置当前控件布局的宽度  
				viewHolder.txt_midterm.setLayoutParams(layoutParams);
				layoutParams = (LinearLayout.LayoutParams) viewHolder.txt_end_term.getLayoutParams();
				layoutParams.width = 90;//设置当前控件布局的宽度  
				viewHolder.txt_end_term.setLayoutParams(layoutParams);
				layoutParams = (LinearLayout.LayoutParams) viewHolder.rl_end_termup.getLayoutParams();
				layoutParams.width = 90;//设置当前控件布局的宽度  
				viewHolder.rl_end_termup.setLayoutParams(layoutParams);
	        }
			
			
			// The holder rides on the row, so a recycled row skips the findViewById lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// ListView每隔一行的背景色
		if(position % 2 == 0){
			viewHolder.txt_subjects.setBackgroundDrawable(null);
			viewHolder.txt_midterm.setBackgroundDrawable(null);
			viewHolder.txt_end_term.setBackgroundDrawable(null);
			viewHolder.rl_end_termup.setBackgroundDrawable(null);
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.txt_subjects.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_midterm.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_term.setBackground(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.rl_end_termup.setBackground(context.getResources().getDrawable(R.color.blue_color));
			} else {
				viewHolder.txt_subjects.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_midterm.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.txt_end_term.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
				viewHolder.rl_end_termup.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue_color));
			}
		}

		viewHolder.txt_subjects.setText(resultsModelModels.get(position).getName());
		viewHolder.txt_midterm.setText(resultsModelModels.get(position).getCode());
		// Appending "" passes text to setText. A bare int would be read as a string resource id.
		viewHolder.txt_end_term.setText(resultsModelModels.get(position).getResult() + "");
		viewHolder.txt_end_termup.setText(resultsModelModels.get(position).getPm() + "");
		// 根据升降设置文字颜色及图片
		int currentType = getItemViewType(position) ;
		if(currentType==0){
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.red_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.iv_end_termup.setBackground(context.getResources().getDrawable(R.drawable.img_performance_up));
			} else {
				viewHolder.iv_end_termup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_up));
			}
		}else if(currentType==1){
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.green_litile_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.iv_end_termup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_down));
			} else {
				viewHolder.iv_end_termup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_performance_down));
			}
		}else if(currentType==2){
			viewHolder.txt_end_termup.setTextColor(context.getResources().getColor(R.color.gray_color));
			// The image is hidden but never shown again. This holds only because the ListView
			// gives a type-2 row only to other type-2 positions.
			viewHolder.iv_end_termup.setVisibility(View.GONE);
			
		}
		return view;

	}

	/**
	 * Caches the six child views of one row so each bind reaches them without another lookup.
	 */
	class ViewHolder {
		// 科目
		private TextView txt_subjects;
		// 期中
		private TextView txt_midterm;
		// 期末
		private TextView txt_end_term;
		// 上一次成绩的比较（上升或下降提示）
		private TextView txt_end_termup;
		// 放图片的窗口
		private RelativeLayout rl_end_termup;
		// 上一次比较后 上升或下降的标志
		private ImageView iv_end_termup;

	}

}
