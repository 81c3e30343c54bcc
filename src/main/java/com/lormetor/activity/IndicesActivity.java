/*
 * Fetches a list of weeks, an optional list of students and, for the chosen student, week and tab,
 * five weekday values of one of three indices, then draws them as a line chart with AChartEngine.
 * Every request goes through Network with a numeric request id. onSuccess and onFailed parse or
 * record the reply and post a message code to handler, which updates the views. The fields
 * chartnum, studentId and nwId hold the shared selection: the tab clicks, the week and student
 * pickers and the retry popup each change one of them, clear the chart and that tab's cached
 * model, and re-send that tab's request. getDateDemoDataset and getDemoRenderer then read chartnum
 * and the matching model to build the series and its styling.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.model.GetNwModel;
import com.lormetor.model.GettodayperformanceModel;
import com.lormetor.model.StudentListModel;
import com.lormetor.usecase.GetNwListUsecase;
import com.lormetor.usecase.GetReadPerformanceUsecase;
import com.lormetor.usecase.GetSportPerformanceUsecase;
import com.lormetor.usecase.GetStudentListUsecase;
import com.lormetor.usecase.GetWithPerformanceUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request ids: 0 is the week list, 1 the student list, 2 the sport index, 3 the with index and 4
 * the read index. Handler codes: 0 means the week list was parsed, 3 the student list was parsed,
 * and 1, 4 and 5 mean a chart is ready for chartnum 0, 1 and 2. Code 2 means a list request failed
 * and 6 that an index request failed. popupWindow holds the week picker, popupWindow1 the student
 * picker and popupWindows the retry prompt. gettodayperformanceModel0, 1 and 2 cache the last
 * reply for chartnum 0, 1 and 2.
 */
@SuppressLint("NewApi")
public class IndicesActivity extends AbActivity implements UseCaseListener {
	// 图表
	private GraphicalView chart;

	/** 返回按钮. */
	@AbIocView(id = R.id.ivBack, click = "buttonOnClick")
	ImageView ivBack;
	// 标题
	@AbIocView(id = R.id.tvBarTitle)
	TextView txtTitle;

	// 学生按钮
	@AbIocView(id = R.id.txt_babys, click = "buttonOnClick")
	TextView txt_babys;
	// 当前周
	@AbIocView(id = R.id.txt_babyweek, click = "buttonOnClick")
	TextView txt_babyweek;
	// 得到日期
	@AbIocView(id = R.id.txt_week_date)
	TextView txt_week_date;
	// 个性情况
	@AbIocView(id = R.id.txt_baby_attendancesituation)
	TextView txt_baby_attendancesituation;
	// 活力
	@AbIocView(id = R.id.txt_huoli, click = "buttonOnClick")
	TextView txt_huoli;
	// 和群
	@AbIocView(id = R.id.txt_hequn, click = "buttonOnClick")
	TextView txt_hequn;
	// 阅读
	@AbIocView(id = R.id.txt_yuedu, click = "buttonOnClick")
	TextView txt_yuedu;

	// 曲线图
	@AbIocView(id = R.id.indicesChart)
	LinearLayout indicesChart;

	// 对话框1
	private PopupWindow popupWindow;
	// 对话框3（网络连接）
	private PopupWindow popupWindows;
	// 对话框2
	private PopupWindow popupWindow1;
	// 自定义进度条对话框
	private CustomProgressDialog customProgressDialog;
	// 获取学生数据列表
	private GetStudentListUsecase getStudentListUsecase;
	// 获取活力指数
	private GetSportPerformanceUsecase getSportPerformanceUsecase;
	// 学生名字集合
	private ArrayList<String> studentnames;

	// 第几周数据集合
	private ArrayList<String> nwlLists;

	// 学生模型集合
	private ArrayList<StudentListModel> studentListModels;

	// 判断网络是否已经启动
	private boolean isNet;
	// 学生id
	private int studentId;
	//学生列表的查询条件
	private String whereStr = "";
	//获得第几周Id
	private GetNwListUsecase getNwListUsecase;
	/**
	 * Week entries parsed from request 0, in server order. The week picker's OK handler maps a
	 * chosen name back to its nwId through this list. That picker only opens once nwlLists exists,
	 * and nwlLists is built from this list, so the list is always set by then.
	 */
	private ArrayList<GetNwModel> getNwModels;
	/**
	 * Week id sent with every index request. It holds the int default of 0 until the week picker's
	 * OK handler finds the chosen name in getNwModels, and only that handler changes it.
	 */
	private int nwId;
	//网络请求失败错误提示
	private String failed;
	//错误请求编号requestId
	private int requestId;
	//传教师id
	private int teacherId;
	//用于区分指数类型
	private int chartnum;
	/**
	 * Week name reported by the wheel's onSelected callback. It is reset to empty each time the
	 * week dialog opens, so empty means no callback has come since the dialog opened.
	 */
	private String babyweek;
	//网络请求
	private Network   network;
	//阅读
	private GetReadPerformanceUsecase getReadPerformanceUsecase;
	//群机
	private GetWithPerformanceUsecase getWithPerformanceUsecase;
	//返回对象
	private GettodayperformanceModel gettodayperformanceModel0,gettodayperformanceModel1,gettodayperformanceModel2;
	/**
	 * Student name reported by the student wheel's onSelected callback. It is reset to empty
	 * whenever the student dialog opens, and empty means no callback has come since then.
	 */
	private String studentname;
	
	/**
	 * initView may send an index request before getNwListUsecase runs, so with indices "1" the
	 * first sport request goes out with nwId still 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView writes to the annotated view fields.
		setContentView(R.layout.activity_indices);
		//判断网络是否已经启动
		network = new Network();
		// 初始化对话框
		customProgressDialog = new CustomProgressDialog(this, "",
				R.anim.anim_dialog);
		// 得到教师登录id
		teacherId = AbSharedUtil.getInt(IndicesActivity.this, "teacherId");
		//用于区分指数类型
		chartnum = 0;
		// 初始化tittle
		initView();
		//获得第几周
		getNwListUsecase();
	}

	/**
	 * 初始化tittle
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// The "indices" extra picks the mode. "0" lets the teacher choose: the student list is
		// fetched, and its reply selects the first student and loads the chart. "1" takes
		// studentName and studentId from the intent, with studentId defaulting to 0, hides the
		// student button and loads the sport index at once. With any other value no index request
		// is sent until a tab is tapped.
		txtTitle.setText(getResources().getString(R.string.personality_index));
		ivBack.setVisibility(View.VISIBLE);
		// indices：0 显示学生列表；1 使用传入的学生
		if (getIntent().getStringExtra("indices").equals("0")) {
			txt_baby_attendancesituation.setText(getResources().getString(
					R.string.student)
					+ " 的个性情况：");
			txt_babys.setVisibility(View.VISIBLE);
			getStudentListUsecase();
		} else if (getIntent().getStringExtra("indices").equals("1")) {
			txt_baby_attendancesituation.setText(getIntent().getStringExtra(
					"studentName") + " 的个性情况：");
			studentId = getIntent().getIntExtra("studentId", 0);
			txt_babys.setVisibility(View.GONE);
			getSportPerformanceUsecase();
		}
	}
	
	/**
	 * 获取第几周
	 **/
	private void getNwListUsecase() {
		  // Sends request 0 with no connectivity check and no progress dialog. Its reply only
		  // fills getNwModels and nwlLists and draws nothing.
		  getNwListUsecase = new GetNwListUsecase(this);
		  getNwListUsecase.setRequestId(0);
		 network.send(getNwListUsecase, 1);
		  getNwListUsecase.addListener(this);
		 }
		 
	/**
	 * 获取学生列表
	 */
	private void getStudentListUsecase() {
		// This method and the three index methods below follow the same steps: check connectivity,
		// show the dialog, then send. When offline they only show a toast, so no dialog is opened
		// that a reply would have to close. This one's reply reaches onSuccess as requestId 1.
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			customProgressDialog.show();
			getStudentListUsecase = new GetStudentListUsecase(this, teacherId,
					whereStr);
			getStudentListUsecase.setRequestId(1);
			network.send(getStudentListUsecase, 1);
			getStudentListUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(IndicesActivity.this, getResources()
					.getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}
	
	/**
	 * 获取活力指数
	 */
	private void getSportPerformanceUsecase() {
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			customProgressDialog.show();
			// studentId and nwId are read at call time, so callers must update them first. The
			// picker OK handlers and handler code 3 set them before calling here. The reply comes
			// back as requestId 2 and is drawn by handler code 1.
			getSportPerformanceUsecase = new GetSportPerformanceUsecase(this, studentId,nwId);
			getSportPerformanceUsecase.setRequestId(2);
			network.send(getSportPerformanceUsecase, 1);
			getSportPerformanceUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(IndicesActivity.this, getResources()
					.getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}

	/**
	 * 获取群机指数
	 */
	private void getWithPerformanceUsecase() {
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			customProgressDialog.show();
			// Same as the sport request, but for chartnum 1. The reply returns as requestId 3 and
			// is drawn by handler code 4.
			getWithPerformanceUsecase = new GetWithPerformanceUsecase(this, studentId,nwId);
			getWithPerformanceUsecase.setRequestId(3);
			network.send(getWithPerformanceUsecase, 1);
			getWithPerformanceUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(IndicesActivity.this, getResources()
					.getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}
	
	/**
	 * 获取阅读指数
	 */
	private void getReadPerformanceUsecase() {
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			customProgressDialog.show();
			// Reading request for chartnum 2. It returns as requestId 4 and is drawn by handler
			// code 5, but only while chartnum is still 2.
			getReadPerformanceUsecase = new GetReadPerformanceUsecase(this, studentId,nwId);
			getReadPerformanceUsecase.setRequestId(4);
			network.send(getReadPerformanceUsecase, 1);
			getReadPerformanceUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(IndicesActivity.this, getResources()
					.getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		// 第几周
		case R.id.txt_babyweek:
			// nwlLists stays null until a non-empty week list arrives. A tap before then
			// re-requests the weeks instead of opening an empty picker, and the picker does not
			// open by itself when that reply comes.
			if (nwlLists != null) {
				showWeekPicker();
			} else {
				getNwListUsecase();
			}
			break;
		// 学生按钮
		case R.id.txt_babys:
			// studentnames is built only from a non-empty student reply. Until then a tap re-sends
			// request 1, which on success selects the first student and reloads the current tab.
			if (studentnames != null) {
				showStudentPicker();
			} else {
				getStudentListUsecase();
			}
			break;
		// 返回页面
		case R.id.ivBack:
			finish();
			break;
		// 活力
		case R.id.txt_huoli:
			// Each tab case does the same steps: highlight its own label and grey the other two,
			// set chartnum before the request so handler accepts only this tab's reply, drop this
			// tab's cached model and chart, then request data for the current studentId and nwId.
			txt_huoli.setTextColor(getResources().getColor(
						R.color.green_color));
			txt_hequn.setTextColor(getResources().getColor(
					R.color.gray_color));
			txt_yuedu.setTextColor(getResources().getColor(
					R.color.gray_color));
			indicesChart.removeAllViews();
			// chartnum is also read by the week picker, the student picker, getDateDemoDataset and
			// getDemoRenderer, so changing it here switches all of them to this tab.
			chartnum = 0;
			if(gettodayperformanceModel0 !=null) {
				gettodayperformanceModel0 =null;
			}
			 if (chart != null) {
				 indicesChart.removeView(chart);
				 chart = null;
					}
			getSportPerformanceUsecase();
			break;
			// 和群
		case R.id.txt_hequn:
			txt_huoli.setTextColor(getResources().getColor(
					R.color.gray_color));
			txt_hequn.setTextColor(getResources().getColor(
						R.color.green_color));
			txt_yuedu.setTextColor(getResources().getColor(
					R.color.gray_color));
			indicesChart.removeAllViews();
			chartnum = 1;
			if(gettodayperformanceModel1 !=null) {
				gettodayperformanceModel1 =null;
			}
			 if (chart != null) {
				 indicesChart.removeView(chart);
				 chart = null;
					}
			getWithPerformanceUsecase();
			break;
			 // 阅读
		case R.id.txt_yuedu:
			txt_huoli.setTextColor(getResources().getColor(
					R.color.gray_color));
			txt_hequn.setTextColor(getResources().getColor(
					R.color.gray_color));
			txt_yuedu.setTextColor(getResources().getColor(
						R.color.green_color));
			indicesChart.removeAllViews();
			chartnum = 2;
			if(gettodayperformanceModel2 !=null) {
				gettodayperformanceModel2 =null;
			}
			 if (chart != null) {
				 indicesChart.removeView(chart);
				 chart = null;
					}
			getReadPerformanceUsecase();
			break;
		}
	}
	
	/**
	 * Parses a reply by request id and passes the result to handler as a message code, never
	 * touching views here. Each index reply fills a fresh model for its tab with the week name,
	 * the date range and five weekday values. A day value of -1 is what getDateDemoDataset treats
	 * as the end of that week's data.
	 */
	@SuppressWarnings("null")
	@Override
	public void onSuccess(String success, int requestId) {
			
		JSONObject jsonObject;
		try {
			// Every response is read from its "data" object. A missing key or malformed body
			// throws JSONException, which is handled as a failed request.
			jsonObject = new JSONObject(success).getJSONObject("data");
			if (requestId == 0) {
				// Each week entry keeps nwId and nwName. An empty array gives an empty list, and
				// handler code 0 then leaves nwlLists as it was.
				JSONArray  nwArray = jsonObject.getJSONArray("nwList");
				getNwModels = new ArrayList<GetNwModel>();
				for (int i = 0; i < nwArray.length(); i++) {
					JSONObject getNwModelObj = nwArray.getJSONObject(i);
					
					GetNwModel getNwModel = new GetNwModel();
					getNwModel.setNwId(getNwModelObj.getInt("nwId"));
					getNwModel.setNwName(getNwModelObj.getString("nwName"));
					
					getNwModels.add(getNwModel);
				}
				handler.sendEmptyMessage(0);
			} else if (requestId == 1) {
				// The four fields are read with getString and getInt, which throw when a key is
				// missing. One incomplete entry therefore fails the whole student reply.
				JSONArray  studentListModelsarray = jsonObject.getJSONArray("list");
				
				studentListModels = new ArrayList<StudentListModel>();
				for (int i = 0; i < studentListModelsarray .length(); i++) {
					JSONObject studentListModelsarrayOdj = studentListModelsarray.getJSONObject(i);
					
					StudentListModel studentListModel = new StudentListModel();
					studentListModel.setHeadimgurl(studentListModelsarrayOdj.getString("headimgurl"));
					studentListModel.setName(studentListModelsarrayOdj.getString("name"));
					studentListModel.setStudentId(studentListModelsarrayOdj.getInt("studentId"));
					studentListModel.setTel(studentListModelsarrayOdj.getString("tel"));
					
					studentListModels.add(studentListModel);
				}
				handler.sendEmptyMessage(3);
			} else if (requestId == 2) {
				// The three index branches differ only in which model field they fill and which
				// message code they post. A model created here is read later by handler codes 1, 4
				// and 5 and by getDateDemoDataset.
				gettodayperformanceModel0 = new GettodayperformanceModel();
				gettodayperformanceModel0.setNw(jsonObject.getString("nw"));
				gettodayperformanceModel0.setBegindate(jsonObject.getString("beginDate"));
				gettodayperformanceModel0.setEnddate(jsonObject.getString("endDate"));
				gettodayperformanceModel0.setFridayPm(jsonObject.getDouble("fridayPm"));
				gettodayperformanceModel0.setMondayPm(jsonObject.getDouble("mondayPm"));
				gettodayperformanceModel0.setThursdayPm(jsonObject.getDouble("thursdayPm"));
				gettodayperformanceModel0.setTuesdayPm(jsonObject.getDouble("tuesdayPm"));
				gettodayperformanceModel0.setWednesdayPm(jsonObject.getDouble("wednesdayPm"));
				handler.sendEmptyMessage(1);
			} else if (requestId == 3) {
				gettodayperformanceModel1 = new GettodayperformanceModel();
				gettodayperformanceModel1.setNw(jsonObject.getString("nw"));
				gettodayperformanceModel1.setBegindate(jsonObject.getString("beginDate"));
				gettodayperformanceModel1.setEnddate(jsonObject.getString("endDate"));
				gettodayperformanceModel1.setFridayPm(jsonObject.getDouble("fridayPm"));
				gettodayperformanceModel1.setMondayPm(jsonObject.getDouble("mondayPm"));
				gettodayperformanceModel1.setThursdayPm(jsonObject.getDouble("thursdayPm"));
				gettodayperformanceModel1.setTuesdayPm(jsonObject.getDouble("tuesdayPm"));
				gettodayperformanceModel1.setWednesdayPm(jsonObject.getDouble("wednesdayPm"));
				handler.sendEmptyMessage(4);
			} else if (requestId == 4) {
				gettodayperformanceModel2 = new GettodayperformanceModel();
				gettodayperformanceModel2.setNw(jsonObject.getString("nw"));
				gettodayperformanceModel2.setBegindate(jsonObject.getString("beginDate"));
				gettodayperformanceModel2.setEnddate(jsonObject.getString("endDate"));
				gettodayperformanceModel2.setFridayPm(jsonObject.getDouble("fridayPm"));
				gettodayperformanceModel2.setMondayPm(jsonObject.getDouble("mondayPm"));
				gettodayperformanceModel2.setThursdayPm(jsonObject.getDouble("thursdayPm"));
				gettodayperformanceModel2.setTuesdayPm(jsonObject.getDouble("tuesdayPm"));
				gettodayperformanceModel2.setWednesdayPm(jsonObject.getDouble("wednesdayPm"));
				handler.sendEmptyMessage(5);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailed("网络请求失败！", requestId);
		}
	}

	//错误返回
	@Override
	public void onFailed(String failed, int requestId) {
		// failed and requestId are kept in fields because handler messages carry only a code. The
		// retry popup later reads requestId to decide which request to repeat. Ids 0 and 1 only
		// get a toast; ids 2 to 4 also get the retry popup. Any other id posts nothing but still
		// overwrites both fields.
		this.failed = failed;
		this.requestId = requestId;
		if (requestId == 0 || requestId ==1) {
			handler.sendEmptyMessage(2);
		} else if (requestId == 2) {
			handler.sendEmptyMessage(6);
		} else if (requestId == 3) {
			handler.sendEmptyMessage(6);
		} else if (requestId == 4) {
			handler.sendEmptyMessage(6);
		}
	}

	// Message: 用来接收父线程传递过来的数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is built with the no-argument constructor while the activity is being
		// constructed. It is therefore bound to the main thread's looper, so every view update
		// below runs there, whichever thread calls onSuccess or onFailed.
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功
			case 0:
				// An empty week list leaves nwlLists unchanged. If it was never built, the week
				// button keeps re-requesting on each tap.
				if (getNwModels.size() >0) {
					nwlLists = new ArrayList<String>();
					for (int i = 0; i < getNwModels.size(); i++) {
						String nwName = getNwModels.get(i).getNwName();
						nwlLists.add(nwName);
					}
				}
				break;
			case 2:
				// List failures only show a toast. Request 0 never showed the dialog, so the
				// dismiss matters only for request 1.
				customProgressDialog.dismiss();
				AbToastUtil.showToast(IndicesActivity.this, failed);
				break;
			case 6:
				// Index failures also offer a retry popup, which repeats the failed request using
				// the requestId saved by onFailed.
				customProgressDialog.dismiss();
				AbToastUtil.showToast(IndicesActivity.this, failed);
				showRetryPopup();
				break;
			// The chart is built from the model filled in onSuccess. getDateDemoDataset and
			// getDemoRenderer both branch on chartnum, so a reply for an index whose tab is no
			// longer selected is dropped; the selected tab's own reply follows.
			case 1:
				if (chartnum != 0) break;
				customProgressDialog.dismiss();
				// The week label and date range come from the reply. After a week pick the button
				// shows the week name the server returned, not the text chosen on the wheel.
				txt_week_date.setText(getResources().getString(
						R.string.thisWeek_date)
						+ gettodayperformanceModel0.getBegindate() + "~" + gettodayperformanceModel0.getEnddate());
				txt_babyweek.setText(gettodayperformanceModel0.getNw());
				//图表
				 chart = ChartFactory.getLineChartView(IndicesActivity.this,
						getDateDemoDataset(), getDemoRenderer());
				 indicesChart.addView(chart);
				 // setBackground needs API 16. Older devices use setBackgroundDrawable instead,
				 // and the @TargetApi and @SuppressLint annotations allow the newer call in this
				 // branch.
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					  chart.setBackground(getResources().getDrawable(R.drawable.img_huoli));
					  } else {
						  chart.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_huoli));
					  }
				break;
			case 4:
				if (chartnum != 1) break;
				customProgressDialog.dismiss();
				txt_week_date.setText(getResources().getString(
						R.string.thisWeek_date)
						+ gettodayperformanceModel1.getBegindate() + "~" + gettodayperformanceModel1.getEnddate());
				txt_babyweek.setText(gettodayperformanceModel1.getNw());
				//图表
				 chart = ChartFactory.getLineChartView(IndicesActivity.this,
							getDateDemoDataset(), getDemoRenderer());
				 indicesChart.addView(chart);
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					  chart.setBackground(getResources().getDrawable(R.drawable.img_hequan));
					  } else {
						  chart.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_hequan));
					  }
				break;
			case 5:
				if (chartnum != 2) break;
				customProgressDialog.dismiss();
				txt_week_date.setText(getResources().getString(
						R.string.thisWeek_date)
						+ gettodayperformanceModel2.getBegindate() + "~" + gettodayperformanceModel2.getEnddate());
				txt_babyweek.setText(gettodayperformanceModel2.getNw());
				//图表
				 chart = ChartFactory.getLineChartView(IndicesActivity.this,
							getDateDemoDataset(), getDemoRenderer());
				 indicesChart.addView(chart);
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					  chart.setBackground(getResources().getDrawable(R.drawable.img_yuedu));
					  } else {
						  chart.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_yuedu));
					  }
				break;
			case 3:
				// When the list is empty the dialog is closed, studentnames stays null and no
				// chart loads. The student button then re-requests on tap.
				customProgressDialog.dismiss();
				if (studentListModels != null) {
					if (studentListModels.size() > 0) {
						customProgressDialog.dismiss();
						
						studentnames = new ArrayList<String>();
						for (int i = 0; i < studentListModels.size(); i++) {
							String studentName = studentListModels.get(i)
									.getName();
							studentnames.add(studentName);
						}
						// The first student is selected by default and the chart of the selected
						// tab loads straight away, as a tap on that tab loads it.
						studentId = studentListModels.get(0).getStudentId();
						// For example, if chartnum is 1 when the list arrives, txt_hequn is
						// passed. The second tab is highlighted and request 3 is sent for the
						// first student with the current nwId.
						txt_babys.setText(studentListModels.get(0).getName());
						 //当前指数的曲线图
						buttonOnClick(chartnum == 0 ? txt_huoli : chartnum == 1 ? txt_hequn : txt_yuedu);
					} else {
						customProgressDialog.dismiss();
					}
				}
				break;
			}
		}
	};

	/**
	 * 错误提示对话框
	 */
	private void showRetryPopup() {
		// Full-screen, focusable popup centred over the title. A background drawable is set
		// together with setOutsideTouchable so touches outside it can close it.
		View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindow_http, null);
		popupWindows = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);

		TextView txt_ok = popupView.findViewById(R.id.txt_ok);

		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK repeats the request saved by onFailed. It resets chartnum to that request's
				// tab, clears the chart and cached model, and re-sends with the current studentId
				// and nwId. The tab label colours are left as they are.
				popupWindows.dismiss();
				if (requestId ==2) {
					indicesChart.removeAllViews();
					chartnum = 0;
					if(gettodayperformanceModel0 !=null) {
						gettodayperformanceModel0 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getSportPerformanceUsecase();
				} else if (requestId == 3) {
					indicesChart.removeAllViews();
					chartnum = 1;
					if(gettodayperformanceModel1 !=null) {
						gettodayperformanceModel1 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getWithPerformanceUsecase();
				} else if (requestId == 4) {
					indicesChart.removeAllViews();
					chartnum = 2;
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					if(gettodayperformanceModel2 !=null) {
						gettodayperformanceModel2 =null;
					}
					getReadPerformanceUsecase();
				}

			}
		});
	}
	 

	/**
	 * 选择第几周的对话框
	 */
	private void showWeekPicker() {
		// Opens a wheel dialog listing nwlLists. Callers must ensure nwlLists is non-null, as
		// buttonOnClick does. If the current tab has a model, the row whose name equals its week
		// name is preselected; when names repeat, the last match wins. OK maps the chosen name to
		// nwId and reloads only the current tab; Cancel just closes the dialog.
		babyweek = "";
		View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popuppwindow_dialog, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(txt_babyweek, Gravity.CENTER, 0, 0);

		WheelView wv1 = popupView.findViewById(R.id.wheel_class1);
		TextView txt_dialogtitle = popupView
				.findViewById(R.id.txt_dialogtitle);
		TextView txt_ok = popupView.findViewById(R.id.txt_ok);
		TextView txt_no = popupView.findViewById(R.id.txt_no);

		txt_dialogtitle.setText(getResources()
				.getString(R.string.the_first_few_weeks));

		wv1.setOffset(2);
		wv1.setItems(nwlLists);
		//chartnum 传值  0：表示设置的是活力指数；传值   1：表示设置的是群机指数；传值  2：表示设置的是阅读指数
		if (chartnum == 0) {
			if (gettodayperformanceModel0 != null) {
				for (int j = 0; j < nwlLists.size(); j++) {
					if(gettodayperformanceModel0.getNw().equals(nwlLists.get(j))) {
						wv1.setSelection(j);
					}
				}
			}
		} else if (chartnum == 1){
			if (gettodayperformanceModel1 != null) {
				for (int j = 0; j < nwlLists.size(); j++) {
					if(gettodayperformanceModel1.getNw().equals(nwlLists.get(j))) {
						wv1.setSelection(j);
					}
				}
			}
		}  else if (chartnum == 2){
			if (gettodayperformanceModel2 != null) {
				for (int j = 0; j < nwlLists.size(); j++) {
					if(gettodayperformanceModel2.getNw().equals(nwlLists.get(j))) {
						wv1.setSelection(j);
					}
				}
			}
		} 
		// 当点击wheelview时调用
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Only this callback sets babyweek. If it never fires while the dialog is open,
				// the OK handler falls back to the current model's week name.
				Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				babyweek = item;
			}
		});
		
		// 当确定按钮点击时
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This reads the current model's week name. If the model is null, because the
				// request failed or is still loading, no week is kept and nwId stays as it was.
				if (babyweek.equals("")) {
					if (chartnum == 0 && gettodayperformanceModel0 != null) {
						babyweek=gettodayperformanceModel0.getNw();
					} else if (chartnum == 1 && gettodayperformanceModel1 != null) {
						babyweek=gettodayperformanceModel1.getNw();
					} else if (chartnum == 2 && gettodayperformanceModel2 != null) {
						babyweek=gettodayperformanceModel2.getNw();
					}
				}
				// Linear search by name. If several weeks share a name, the last one's id is used,
				// and with no match nwId keeps its old value. Example: choosing the name of the
				// third entry sets nwId to getNwModels.get(2).getNwId().
				for (int i = 0; i < getNwModels.size(); i++) {
					if (babyweek.equals(getNwModels.get(i).getNwName())) {
						nwId = getNwModels.get(i).getNwId();
					}
				}
				// Only chartnum's tab is reloaded now. The new nwId also applies to later tab
				// switches, because each index request reads nwId when it is sent.
				if (chartnum == 0) {
					if(gettodayperformanceModel0 !=null) {
						gettodayperformanceModel0 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getSportPerformanceUsecase();
				} else if (chartnum == 1) {
					if(gettodayperformanceModel1 !=null) {
						gettodayperformanceModel1 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getWithPerformanceUsecase();
				} else if (chartnum == 2) {
					if(gettodayperformanceModel2 !=null) {
						gettodayperformanceModel2 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getReadPerformanceUsecase();
				}
				// The popup closes right after the request is sent. The chart appears later, when
				// handler receives the matching code.
				popupWindow.dismiss();
			}
		});

		// 当取消按钮点击时
		txt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * 学生列表对话框
	 */
	private void showStudentPicker() {
		// Reuses the week dialog layout for students. The wheel preselects the row equal to the
		// text of txt_babys, so the dialog opens at the current student.
		studentname = "";
		View popupView1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popuppwindow_dialog, null);
		popupWindow1 = new PopupWindow(popupView1, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow1.setFocusable(true);
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		popupWindow1.showAtLocation(txt_babys, Gravity.CENTER, 0, 0);

		WheelView wv2 = popupView1.findViewById(R.id.wheel_class1);
		TextView txt_dialogtitle1 = popupView1
				.findViewById(R.id.txt_dialogtitle);
		TextView txt_ok1 = popupView1.findViewById(R.id.txt_ok);
		TextView txt_no1 = popupView1.findViewById(R.id.txt_no);

		txt_dialogtitle1.setText(getResources().getString(R.string.student));

		wv2.setOffset(2);

		wv2.setItems(studentnames);
		for (int i = 0; i < studentnames.size(); i++) {
			if (txt_babys.getText().toString().equals(studentnames.get(i))) {
				wv2.setSelection(i);
			}
		}

		// 当点击wheelview时调用
		wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				// Only this callback sets studentname. Without it, OK keeps the name already shown
				// on txt_babys.
				studentname = item;
			}
		});
		
		// 当确定按钮点击时
		txt_ok1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (studentname.equals("")) {
					// With no wheel callback, OK reloads the same student for the current tab and
					// week.
					studentname =txt_babys.getText().toString();
				}

				txt_babys.setText(studentname);
				// studentId is resolved by name. Students with the same name resolve to the last
				// match, and with no match the previous studentId stays.
				for (int i = 0; i < studentListModels.size(); i++) {
					if (studentname.equals(studentListModels.get(i).getName())) {
						studentId = studentListModels.get(i).getStudentId();
					}
				}
				if (chartnum == 0) {
					if(gettodayperformanceModel0 !=null) {
						gettodayperformanceModel0 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getSportPerformanceUsecase();
				} else if (chartnum == 1) {
					if(gettodayperformanceModel1 !=null) {
						gettodayperformanceModel1 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getWithPerformanceUsecase();
				} else if (chartnum == 2) {
					if(gettodayperformanceModel2 !=null) {
						gettodayperformanceModel2 =null;
					}
					
					 if (chart != null) {
						 indicesChart.removeView(chart);
						 chart = null;
							}
					getReadPerformanceUsecase();
				}
				popupWindow1.dismiss();
			}
		});

		// 当取消按钮点击时
		txt_no1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
	}

	/**
	 * 获得曲线图的数据集（x轴、y轴的值）
	 */
	private XYMultipleSeriesDataset getDateDemoDataset() {
		// Builds one series of (weekday number, value) points from chartnum's model, with Monday
		// as 1 through Friday as 5. The days are checked in order, and the first one equal to -1
		// ends the series. Example: Mon 80, Tue 65, Wed -1, Thu 70 gives x {1,2} and y {80,65},
		// and Thursday is dropped. A Monday of -1 gives an empty series, drawn as axes with no
		// line. The model for chartnum must be non-null.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		if (chartnum == 0) {
			String[] titles = new String[] { getResources().getString(R.string.huoli)};
			if (gettodayperformanceModel0.getMondayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				// titles has a single element, so this loop adds exactly one x array, which pairs
				// with the single y array added below.
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel0.getTuesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel0.getMondayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel0.getWednesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel0.getMondayPm(), gettodayperformanceModel0.getTuesdayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel0.getThursdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel0.getMondayPm(), gettodayperformanceModel0.getTuesdayPm(), gettodayperformanceModel0.getWednesdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else  if (gettodayperformanceModel0.getFridayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel0.getMondayPm(), gettodayperformanceModel0.getTuesdayPm(), gettodayperformanceModel0.getWednesdayPm(),gettodayperformanceModel0.getThursdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4, 5 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel0.getMondayPm(), gettodayperformanceModel0.getTuesdayPm(), gettodayperformanceModel0.getWednesdayPm(), gettodayperformanceModel0.getThursdayPm(), gettodayperformanceModel0.getFridayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			}
			
		} else if(chartnum == 1){
			String[] titles = new String[] { getResources().getString(R.string.qingji)};
			if (gettodayperformanceModel1.getMondayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel1.getTuesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel1.getMondayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel1.getWednesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel1.getMondayPm(), gettodayperformanceModel1.getTuesdayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel1.getThursdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel1.getMondayPm(), gettodayperformanceModel1.getTuesdayPm(), gettodayperformanceModel1.getWednesdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else  if (gettodayperformanceModel1.getFridayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel1.getMondayPm(), gettodayperformanceModel1.getTuesdayPm(), gettodayperformanceModel1.getWednesdayPm(),gettodayperformanceModel1.getThursdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4, 5 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel1.getMondayPm(), gettodayperformanceModel1.getTuesdayPm(), gettodayperformanceModel1.getWednesdayPm(), gettodayperformanceModel1.getThursdayPm(), gettodayperformanceModel1.getFridayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			}
		} else if (chartnum == 2){
			String[] titles = new String[] { getResources().getString(R.string.yuedu)};
			if (gettodayperformanceModel2.getMondayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel2.getTuesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel2.getMondayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel2.getWednesdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel2.getMondayPm(), gettodayperformanceModel2.getTuesdayPm()});
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else if (gettodayperformanceModel2.getThursdayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel2.getMondayPm(), gettodayperformanceModel2.getTuesdayPm(), gettodayperformanceModel2.getWednesdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else  if (gettodayperformanceModel2.getFridayPm() == -1) {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel2.getMondayPm(), gettodayperformanceModel2.getTuesdayPm(), gettodayperformanceModel2.getWednesdayPm(),gettodayperformanceModel2.getThursdayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			} else {
				List<double[]> xValues = new ArrayList<double[]>();
				for (int i = 0; i < titles.length; i++) {
					xValues.add(new double[] { 1, 2, 3, 4, 5 });
				}
				List<double[]> yValues = new ArrayList<double[]>();
				yValues.add(new double[] { gettodayperformanceModel2.getMondayPm(), gettodayperformanceModel2.getTuesdayPm(), gettodayperformanceModel2.getWednesdayPm(), gettodayperformanceModel2.getThursdayPm(), gettodayperformanceModel2.getFridayPm() });
				addXYSeries(dataset, titles, xValues, yValues, 0);
				return dataset;
			}
		}
		// Reached only when chartnum is outside 0 to 2, since every inner branch returns. The
		// dataset then has no series.
		return dataset;

	}

	/*
	 * set Data
	 * 
	 * @param dataset
	 * 
	 * @param titles
	 * 
	 * @param xValues
	 * 
	 * @param yValues
	 * 
	 * @param scale
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<double[]> xValues, List<double[]> yValues, int scale) {
		// Pairs xValues.get(i) with yValues.get(i) into one XYSeries per title. The point count is
		// taken from the x array, so each y array must be at least as long as its x array. scale
		// is passed through as the series' scale number, which is 0 for every call here.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i], scale);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	private XYMultipleSeriesRenderer getDemoRenderer() {
		// colors and styles are one-element arrays in step, so one renderer is made for the single
		// series from getDateDemoDataset. The line colour depends on chartnum.
		int[] colors = null;
		// 当chartnum不一样时曲线颜色不一样
		if (chartnum == 0) {
			// 曲线颜色
			colors = new int[] { getResources().getColor(R.color.green_litile_color)};
			} else if (chartnum == 1) {
				colors = new int[] { getResources().getColor(R.color.red_color)};
			} else if (chartnum == 2) {
				colors = new int[] { getResources().getColor(R.color.orange_color)};
			}
		// 曲线图上点的样式
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		// 曲线图的渲染器
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(30);   //坐标轴标题字体
		renderer.setChartTitleTextSize(30);  //曲线图名字字体
		renderer.setLabelsTextSize(25);      // 标签上文字的大小
	    renderer.setLegendTextSize(25);      // 图例的文字大小
		renderer.setPointSize(6f);
		
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);//曲线的颜色
			r.setPointStyle(styles[i]);//曲线上点的样式
			r.setLineWidth(5);//曲线的粗细
			renderer.addSeriesRenderer(r);
		}
		// 填充曲线上的点
		int lengths = renderer.getSeriesRendererCount();
		// setFillPoints makes the circle markers solid rather than outlined.
		for (int i = 0; i < lengths; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		// Background and margins use alpha 0, so the drawable that handler sets on the chart view
		// shows through behind the plot.
		renderer.setBackgroundColor(Color.parseColor("#00000000"));
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.argb(0, 243, 243, 243));
		renderer.setMargins(new int[] { 50, 50, 50, 50 });
		renderer.setXLabelsColor(Color.GRAY);
		renderer.setYLabelsColor(0, Color.GRAY);

		
		if (chartnum == 0) {
			// All three tabs use the same axis ranges. x from 0.5 to 5.5 leaves half a unit either
			// side of Monday (1) and Friday (5), and y runs from 0 to 100 under a percent axis
			// title. Only the chart title differs.
			setChartSettings(
					renderer,
					getResources().getString(R.string.weekly_huoli_index), "",
					"％",0.5, 5.5, 0, 100,
					Color.GRAY, getResources().getColor(R.color.green_color));
		} else if (chartnum == 1) {
			setChartSettings(
					renderer,
					getResources().getString(R.string.weekly_qingji_index), "",
					"％", 0.5, 5.5, 0, 100,
					Color.GRAY, getResources().getColor(R.color.green_color));
		} else if (chartnum == 2) {
			setChartSettings(
					renderer,
					getResources().getString(R.string.weekly_yuedu_index), "",
					"％", 0.5, 5.5, 0, 100,
					Color.GRAY, getResources().getColor(R.color.green_color));
		}
		
		// setXLabels(0) hides the numeric x labels, so only the weekday text labels added below
		// appear. setYLabels(10) asks for about ten y labels over 0 to 100.
		renderer.setXLabels(0);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setClickEnabled(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);

		// The text labels sit at the same x values, 1 to 5, that getDateDemoDataset gives Monday
		// through Friday, so each point lines up under its day.
		renderer.addXTextLabel(1, getResources().getString(R.string.monday));
		renderer.addXTextLabel(2, getResources().getString(R.string.tuesday));
		renderer.addXTextLabel(3, getResources().getString(R.string.wednesday));
		renderer.addXTextLabel(4, getResources().getString(R.string.thursday));
		renderer.addXTextLabel(5, getResources().getString(R.string.friday));

		return renderer;
	}

	/**
	 * 生成图表样式
	 * 
	 * @param renderer
	 * @param title
	 *            表名
	 * @param xTitle   横坐标的名字
	 * @param yTitle   纵坐标的名字
	 * @param axesColor
	 *            轴的颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// 有关对图表的呈现进行控制
		renderer.setChartTitle(title); //曲线图的名字
		// Copies the titles, the fixed axis ranges and the colours onto the renderer. Fixed
		// minimum and maximum values keep the axes the same for every week and tab, whatever the
		// data. labelsColor is the same green for all three tabs.
		renderer.setXTitle(xTitle); //x轴说明
		renderer.setYTitle(yTitle); //y轴名字
		renderer.setXAxisMin(xMin); //设置X轴的最小
		renderer.setXAxisMax(xMax); //设置X轴的最大
		renderer.setYAxisMin(yMin);//设置Y轴的最小
		renderer.setYAxisMax(yMax); //设置Y轴的最大
		renderer.setAxesColor(axesColor);  //轴的颜色
		renderer.setLabelsColor(labelsColor);  //标签的颜色
	}
}
