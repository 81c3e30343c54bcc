/*
 * Shows a teacher's exam results. On creation it requests the exam plan list, the course list and
 * a score analysis for the teacher id stored in shared preferences, tagged with request ids 0, 1
 * and 2. onSuccess parses each response's JSON "data" object into model lists and posts a numbered
 * message. The handler then builds the picker string lists, or fills the results table and labels
 * on the UI. Picking a term and then an exam, or picking a course, through wheel popups sets
 * planId or courseId, removes the old table header and requests the analysis again. Failures go
 * through onFailed, which stores the message and posts message 1, or message 4 for the analysis,
 * which also offers a retry popup.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.ResultssAdapter;
import com.lormetor.model.GetCourseListModel;
import com.lormetor.model.GetexamPlanlistModel;
import com.lormetor.model.GetexamanalysisModel;
import com.lormetor.usecase.GetCourseListUsecase;
import com.lormetor.usecase.GetExamAnalysisUsecase;
import com.lormetor.usecase.GetExamPlanListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.NoScrollListView;
import com.lormetor.view.WheelView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three use cases, and both callbacks branch on the requestId set
 * when each use case is built: 0 for plans, 1 for courses, 2 for the analysis.
 */
public class PerformancesActivity extends AbActivity implements UseCaseListener {

	/**
	 * Fields whose annotation names click = "buttonOnClick" route taps to buttonOnClick below,
	 * which switches on the view id.
	 */
	@AbIocView(id = R.id.ivBack, click = "buttonOnClick")
	ImageView ivBack;

	@AbIocView(id = R.id.tvBarTitle)
	TextView txtTitle;

	@AbIocView(id = R.id.lv_results)
	NoScrollListView lv_results;

	@AbIocView(click = "buttonOnClick", id = R.id.txt_babyresults)
	TextView txt_babyresults;

	@AbIocView(id = R.id.txt_baby_results)
	TextView txt_baby_results;

	@AbIocView(id = R.id.txt_baby_pinjunfen)
	TextView txt_baby_pinjunfen;

	@AbIocView(click = "buttonOnClick", id = R.id.txt_babyresults1)
	TextView txt_babyresults1;

	@AbIocView(id = R.id.activity_persformance)
	LinearLayout activity_persformance;

	private ResultssAdapter resultsAdapter;
	/**
	 * The term and course pickers share popupWindow, popupWindow2 holds the exam picker opened
	 * from the term picker, and popupWindows holds the retry popup. Each button dismisses whatever
	 * window its field holds at that moment.
	 */
	private PopupWindow popupWindow, popupWindow2, popupWindows;

	private Network network;
	private GetexamanalysisModel getexamanalysisModel;

	private ArrayList<GetexamPlanlistModel> getexamPlanlistModels;
	private ArrayList<GetCourseListModel> courseListModels;
	/**
	 * Rows of the latest analysis, replaced by a new list on each parse and emptied by the pickers
	 * before they request a new one.
	 */
	private ArrayList<GetexamanalysisModel.list> list;
	/**
	 * Rebuilt for every term while parsing, so after a parse it refers to the last term's plans.
	 * Each GetexamPlanlistModel keeps its own list reference.
	 */
	private ArrayList<GetexamPlanlistModel.planList> planLists;

	private String term, planName;// 选中的学年学期、考试
	/**
	 * terms stays null until message 0 arrives, and buttonOnClick uses that null to decide between
	 * opening the picker and fetching again. planNames is rebuilt on each confirm in the term
	 * picker.
	 */
	private ArrayList<String> terms, planNames;

	private String coursename;// 选中的课程名称

	private ArrayList<String> coursenameList;

	private GetExamPlanListUsecase getExamPlanListUsecase;
	private GetCourseListUsecase getCourseListUsecase;
	private GetExamAnalysisUsecase getExamAnalysisUsecase;

	/**
	 * Holds the message from the latest onFailed so that handler cases 1 and 4 can show it.
	 */
	private String failed;

	/**
	 * Both ids start at 0 and are sent as they are with the first analysis request.
	 */
	private int courseId = 0; // 科目ID

	private int planId = 0; // 考试计划ID

	private int teacherId;

	private CustomProgressDialog customProgressDialog;

	/**
	 * Refreshed on every analysis request. Only that request is gated on it.
	 */
	private boolean isNet;// 判断网络状态

	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persformances);
		// teacherId has to be read before the three requests below, because each use case is built
		// with it.
		network = new Network();
		customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
		teacherId = AbSharedUtil.getInt(PerformancesActivity.this, "teacherId");
		initView();
		getExamPlanListUsecase();
		getCourseListUsecase();
		getExamAnalysisUsecase();
	}

	private void getExamPlanListUsecase() {
		// 获取考试计划列表
		getExamPlanListUsecase = new GetExamPlanListUsecase(this, teacherId);
		// This id is what comes back as requestId in onSuccess and onFailed.
		getExamPlanListUsecase.setRequestId(0);
		network.send(getExamPlanListUsecase, 1);
		getExamPlanListUsecase.addListener(this);
	}

	private void getCourseListUsecase() {
		// 获取科目
		getCourseListUsecase = new GetCourseListUsecase(this, teacherId);
		getCourseListUsecase.setRequestId(1);
		network.send(getCourseListUsecase, 1);
		getCourseListUsecase.addListener(this);
	}

	private void getExamAnalysisUsecase() {
		// 获取考试分析
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			// The progress dialog shown here is dismissed by handler case 3 on success or case 4
			// on failure.
			customProgressDialog.show();
			// On the first call, planId and courseId are both still 0, which is what the first
			// analysis is requested with. They change only when the plan or course pickers are
			// confirmed.
			getExamAnalysisUsecase = new GetExamAnalysisUsecase(this, teacherId, planId, courseId);
			getExamAnalysisUsecase.setRequestId(2);
			network.send(getExamAnalysisUsecase, 1);
			getExamAnalysisUsecase.addListener(this);
		} else {
			// Offline, nothing is sent and no dialog is shown, so the screen keeps its current
			// rows.
			AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}

	private void initView() {
		txtTitle.setText(getResources().getString(R.string.results_tv));
		ivBack.setVisibility(View.VISIBLE);
	}

	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:// 返回
			finish();
			break;
		case R.id.txt_babyresults:// 学年学期
			// Before the plan list has arrived, a tap starts a new fetch instead of opening the
			// picker, so the user has to tap again once it is loaded.
			if (terms != null) {
				showTermPicker();
			} else {
				getExamPlanListUsecase();
			}
			break;
		case R.id.txt_babyresults1:// 学科
			if (coursenameList != null) {
				showCoursePicker();
			} else {
				getCourseListUsecase();
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// terms keeps the order of getexamPlanlistModels, so wheel index i is plan entry
				// i.
				terms = new ArrayList<String>();
				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					terms.add(getexamPlanlistModels.get(i).getTerm());
				}
				break;
			case 1:
				// Case 1 reports a failed plan or course request. The toast shows the stored
				// failed text.
				customProgressDialog.dismiss();
				AbToastUtil.showToast(PerformancesActivity.this, failed);
				break;
			case 2:
				// Course names keep the server's order, so coursenameList index i matches
				// courseListModels index i. showCoursePicker depends on this.
				coursenameList = new ArrayList<String>();
				for (int i = 0; i < courseListModels.size(); i++) {
					coursenameList.add(courseListModels.get(i).getCourseName());
				}
				break;
			case 3:
				customProgressDialog.dismiss();
				// A fresh header is inflated on every successful analysis. The pickers remove the
				// previous one before asking again, so headers do not stack.
				headerView = getLayoutInflater().inflate(R.layout.resultss_head, null);
				// 确定屏幕宽度
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();

				// LayoutParams.width is in pixels. On a 480-pixel-wide display, each of the four
				// header columns is forced to 90 px; at 720 px the layout's own widths stay.
				if (width < 500) { // 确定当前设备屏幕分辨率
					TextView txt_subjects = headerView.findViewById(R.id.txt_subjects);
					TextView txt_midterm = headerView.findViewById(R.id.txt_midterm);
					TextView txt_end_term = headerView.findViewById(R.id.txt_end_term);
					TextView txt_end_termme = headerView.findViewById(R.id.txt_end_termme);
					LayoutParams layoutParams = (LayoutParams) txt_subjects.getLayoutParams();
					layoutParams.width = 90;
					txt_subjects.setLayoutParams(layoutParams);
					LayoutParams layoutParams1 = (LayoutParams) txt_midterm.getLayoutParams();
					layoutParams1.width = 90;
					txt_midterm.setLayoutParams(layoutParams1);
					LayoutParams layoutParams2 = (LayoutParams) txt_end_term.getLayoutParams();
					layoutParams2.width = 90;
					txt_end_term.setLayoutParams(layoutParams2);
					LayoutParams layoutParams3 = (LayoutParams) txt_end_termme.getLayoutParams();
					layoutParams3.width = 90;
					txt_end_termme.setLayoutParams(layoutParams3);
				}

				// On the first pass the header is added before the adapter is set. On later passes
				// it is added to the list that already has the adapter.
				lv_results.addHeaderView(headerView);
				// The adapter is created once and afterwards only gets new data and a change
				// notification.
				if (resultsAdapter == null) {
					resultsAdapter = new ResultssAdapter();
					resultsAdapter.setContent(PerformancesActivity.this);
					resultsAdapter.setData(list);
					lv_results.setAdapter(resultsAdapter);
				} else {
					resultsAdapter.setData(list);
					resultsAdapter.notifyDataSetChanged();
				}
				// The summary labels and the course label come from the parsed analysis.
				// showCoursePicker later reads the course label to preselect its wheel.
				txt_baby_results.setText(getexamanalysisModel.getClassName() + " 的成绩情况：");
				txt_baby_pinjunfen.setText("(平均分:" + getexamanalysisModel.getAverage() + ")");
				txt_babyresults1.setText(getexamanalysisModel.getCourseName());

				break;
			case 4:
				customProgressDialog.dismiss();
				AbToastUtil.showToast(PerformancesActivity.this, failed);
				// Only analysis failures offer a retry. Plan and course failures use case 1.
				showRetryPopup();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onSuccess(String success, int requestId) {
		try {
			// Any missing key or wrong type throws JSONException, which the catch below turns into
			// onFailed with the same requestId.
			JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
			if (requestId == 0) {
				getexamPlanlistModels = new ArrayList<GetexamPlanlistModel>();
				JSONArray getexamPlanlistModelArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < getexamPlanlistModelArray.length(); i++) {
					JSONObject getexamPlanlistModelArraObj = getexamPlanlistModelArray.getJSONObject(i);
					GetexamPlanlistModel getexamPlanlistModel = new GetexamPlanlistModel();

					JSONArray planListArray = getexamPlanlistModelArraObj.getJSONArray("planList");

					planLists = new ArrayList<GetexamPlanlistModel.planList>();
					for (int j = 0; j < planListArray.length(); j++) {
						JSONObject planListObj = planListArray.getJSONObject(j);
						GetexamPlanlistModel.planList planListmodel = new GetexamPlanlistModel.planList();
						planListmodel.setPlanId(planListObj.getInt("planId"));
						planListmodel.setPlanName(planListObj.getString("planName"));
						planLists.add(planListmodel);
					}
					getexamPlanlistModel.setPlanLists(planLists);
					getexamPlanlistModel.setTerm(getexamPlanlistModelArraObj.getString("term"));
					getexamPlanlistModels.add(getexamPlanlistModel);
				}
				// With an empty plan list no message is posted, so terms stays null and
				// tapping the term field fetches the list again instead of opening the picker.
				if (getexamPlanlistModels.size() > 0) {
					handler.sendEmptyMessage(0);
				}
				return;
			}

			if (requestId == 1) {
				courseListModels = new ArrayList<GetCourseListModel>();
				JSONArray courseListModelsArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < courseListModelsArray.length(); i++) {
					JSONObject courseListModelsArraObj = courseListModelsArray.getJSONObject(i);
					GetCourseListModel getCourseListModel = new GetCourseListModel();
					getCourseListModel.setCourseName(courseListModelsArraObj.getString("courseName"));
					getCourseListModel.setCourseId(courseListModelsArraObj.getInt("courseId"));
					courseListModels.add(getCourseListModel);
				}
				if (courseListModels.size() > 0) {
					handler.sendEmptyMessage(2);
				}
				return;
			}

			// The analysis always posts message 3, even with no rows, so the header and labels are
			// still refreshed.
			if (requestId == 2) {
				getexamanalysisModel = new GetexamanalysisModel();
				getexamanalysisModel.setAverage(jsonObject.getString("average"));
				getexamanalysisModel.setClassName(jsonObject.getString("className"));
				getexamanalysisModel.setCourseName(jsonObject.getString("courseName"));
				JSONArray listArray = jsonObject.getJSONArray("list");
				list = new ArrayList<GetexamanalysisModel.list>();
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject listObj = listArray.getJSONObject(i);
					GetexamanalysisModel.list lists = new GetexamanalysisModel.list();
					lists.setCode(listObj.getString("code"));
					lists.setName(listObj.getString("name"));
					lists.setPm(listObj.getInt("pm"));
					lists.setResult(listObj.getInt("result"));
					list.add(lists);
				}
				getexamanalysisModel.setList(list);
				handler.sendEmptyMessage(3);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors are reported with a fixed text, so an unreadable analysis also gets the
			// retry popup.
			onFailed("网络请求失败！", requestId);
		}
	}

	@Override
	public void onFailed(String failed, int requestId) {
		// The text is stored before the message is posted, because the handler reads it from this
		// field.
		this.failed = failed;
		// Request ids 0 and 1, and any other id, map to message 1.
		if (requestId == 2) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * This retry popup appears after a failed analysis request. Pressing OK sends the request
	 * again with the same planId and courseId.
	 */
	private void showRetryPopup() {
		// 自定义对话框
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popupwindow_http, null);
		// 创建一个pop窗口
		popupWindows = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 使其聚集
		popupWindows.setFocusable(true);
		// 设置允许在外点击消失
		popupWindows.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		// txtTitle only supplies the window to attach to; Gravity.CENTER places the popup.
		popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
		TextView txt_ok = popupView.findViewById(R.id.txt_ok);

		txt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
				// Retrying goes through the same method, so connectivity is checked again and the
				// progress dialog reappears.
				getExamAnalysisUsecase();
			}
		});
	}

	private void showTermPicker() {

		// An empty term after confirming means the wheel never reported a selection.
		term = "";
		// 自定义对话框
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popuppwindow_dialog, null);
		// 创建一个pop窗口
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(activity_persformance, Gravity.CENTER, 0, 0);
		WheelView wv1 = popupView.findViewById(R.id.wheel_class1);

		TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);

		TextView txt_ok = popupView.findViewById(R.id.txt_ok);

		TextView txt_no = popupView.findViewById(R.id.txt_no);

		txt_dialogtitle.setText(getResources().getString(R.string.school_year_term));

		wv1.setOffset(2);
		wv1.setItems(terms);
		wv1.setSelection(0);

		// Each wheel stop overwrites term with the item under the selection.
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.e("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				term = item;
			}
		});

		txt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the wheel was not moved, the first term is used, matching setSelection(0)
				// below.
				if (term.equals("")) {
					term = terms.get(0);
				}

				// Plan names are collected from every plan entry whose term equals the chosen one.
				// If two entries share a term, their plans are merged in order.
				planNames = new ArrayList<String>();

				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					if (term.equals(getexamPlanlistModels.get(i).getTerm())) {
						for (int j = 0; j < getexamPlanlistModels.get(i).getPlanLists().size(); j++) {
							planNames.add(getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanName());
						}
					}
				}

				popupWindow.dismiss();
				// With no plans for that term, only a toast is shown. planId and the results stay
				// unchanged and no exam picker opens.
				if (planNames.size() <= 0) {
					AbToastUtil.showToast(PerformancesActivity.this, term + getResources().getString(R.string.the_examination_arrangement));
				} else {
					showPlanPicker();
				}
			}
		});

		txt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	private void showPlanPicker() {

		// As with term, an empty string means the exam wheel was left at its first item.
		planName = "";
		// 自定义对话框
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popuppwindow_dialog, null);
		// 创建一个pop窗口
		popupWindow2 = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 使其聚集
		popupWindow2.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow2.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.showAtLocation(activity_persformance, Gravity.CENTER, 0, 0);
		WheelView wv1 = popupView.findViewById(R.id.wheel_class1);

		TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);

		TextView txt_ok = popupView.findViewById(R.id.txt_ok);

		TextView txt_no = popupView.findViewById(R.id.txt_no);

		txt_dialogtitle.setText(getResources().getString(R.string.examination_date));

		wv1.setOffset(2);
		wv1.setItems(planNames);
		wv1.setSelection(0);

		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.e("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				planName = item;
			}
		});

		txt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When the exam wheel was not moved, the first plan name is used, matching
				// setSelection(0) above.
				if (planName.equals("")) {
					planName = planNames.get(0);
				}

				// Looks up planId by term and plan name. If names repeat, the last match wins;
				// with no match, planId keeps its previous value.
				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					if (term.equals(getexamPlanlistModels.get(i).getTerm())) {
						for (int j = 0; j < getexamPlanlistModels.get(i).getPlanLists().size(); j++) {
							if (planName.equals(getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanName())) {
								planId = getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanId();
							}
						}
					}
				}

				// The label joins term and exam name with no separator.
				txt_babyresults.setText(term + planName);
				// The old header is removed here because case 3 adds a new one after the reply.
				if (headerView != null) {
					lv_results.removeHeaderView(headerView);
				}
				if (list != null) {
					list.clear();
				}
				// The analysis is requested with the new planId and the current courseId.
				getExamAnalysisUsecase();
				popupWindow2.dismiss();
			}
		});

		txt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
			}
		});

	}

	/**
	 * Reuses popupWindow, so it replaces the reference the term picker left there.
	 */
	private void showCoursePicker() {

		coursename = "";
		// 自定义对话框
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popuppwindow_dialog, null);
		// 创建一个pop窗口
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(activity_persformance, Gravity.CENTER, 0, 0);
		WheelView wv1 = popupView.findViewById(R.id.wheel_class1);

		TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);

		TextView txt_ok = popupView.findViewById(R.id.txt_ok);

		TextView txt_no = popupView.findViewById(R.id.txt_no);

		txt_dialogtitle.setText(getResources().getString(R.string.subject));

		wv1.setOffset(2);
		// Because coursenameList and courseListModels share indexes, matching the current course
		// label against the models gives the wheel position to preselect. If nothing matches,
		// setSelection is not called.
		wv1.setItems(coursenameList);
		for (int i = 0; i < courseListModels.size(); i++) {
			if (txt_babyresults1.getText().toString().equals(courseListModels.get(i).getCourseName())) {
				wv1.setSelection(i);
			}
		}
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.e("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				coursename = item;
			}
		});

		txt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the wheel was not moved, the course named on the label is taken. If the
				// label matches no course, coursename stays empty, courseId keeps its value and
				// the label below is cleared.
				if (coursename.equals("")) {
					for (int i = 0; i < courseListModels.size(); i++) {
						if (txt_babyresults1.getText().toString().equals(courseListModels.get(i).getCourseName())) {
							coursename = coursenameList.get(i);
						}
					}
				}

				// 根据科目名称找到科目ID
				for (int i = 0; i < courseListModels.size(); i++) {
					if (coursename.equals(courseListModels.get(i).getCourseName())) {
						courseId = courseListModels.get(i).getCourseId();
					}
				}
				txt_babyresults1.setText(coursename);
				if (headerView != null) {
					lv_results.removeHeaderView(headerView);
				}
				if (list != null) {
					list.clear();
				}
				// The analysis is requested with the new courseId and the current planId, after
				// the old header and rows are dropped.
				getExamAnalysisUsecase();
				popupWindow.dismiss();
			}
		});

		txt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

}
