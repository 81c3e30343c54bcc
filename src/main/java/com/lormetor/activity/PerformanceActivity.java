/*
 * Shows one student's exam results in two tabs: a list of subject scores for a chosen exam plan,
 * with the teacher's remarks, and a line chart of past scores for a chosen term. Four requests go
 * out through Network with request ids 0 to 3 (term list, plan list, results, history). onSuccess
 * parses each JSON reply into model fields and posts a message code to the handler, which then
 * updates the views. The pickers read the lists built by requests 0 and 1, store the chosen planId
 * or termId, remove the old header or chart and send request 2 or 3. A failed results or history
 * request opens a popup whose button repeats that request with the same cleanup.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.ResultsAdapter;
import com.lormetor.model.GetTermListModel;
import com.lormetor.model.GetexamPlanlistModel;
import com.lormetor.model.GetresultHistoryModel;
import com.lormetor.model.ResultsModel;
import com.lormetor.usecase.GetExamPlanListUsecase;
import com.lormetor.usecase.GetExamResultUsecase;
import com.lormetor.usecase.GetResultHistoryUsecse;
import com.lormetor.usecase.GetTermListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.NoScrollListView;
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
 * 成绩情况
 * 
 */
public class PerformanceActivity  extends AbActivity implements UseCaseListener{

	/**
	 * Root layout of the screen, used as the anchor for the three wheel pickers.
	 */
	@AbIocView(id = R.id.activity_persformance)
	LinearLayout activity_persformance;
	
	// 主要点击事件的区域
	@AbIocView(click = "buttonOnClick", id = R.id.ivBack)
	ImageView ivBack;
	/**
	 * The click attribute names buttonOnClick for this view and the next three, so all their taps
	 * arrive there and are told apart by view id.
	 */
	@AbIocView(click = "buttonOnClick", id = R.id.txt_nowpersformance)
	TextView txt_nowpersformance;
	@AbIocView(click = "buttonOnClick", id = R.id.txt_historypersformance)
	TextView txt_historypersformance;
	/**
	 * Opens the term and plan pickers for current results, and afterwards shows the chosen term
	 * and plan name run together.
	 */
	@AbIocView(click = "buttonOnClick", id = R.id.txt_babyresults)
	TextView txt_babyresults;
	/**
	 * Opens the history term picker, and afterwards shows the chosen history term name.
	 */
	@AbIocView(click = "buttonOnClick", id = R.id.txt_babyresults1)
	TextView txt_babyresults1;
	
	@AbIocView(id = R.id.tvBarTitle)
	TextView txtTitle;
	/**
	 * Panel of the current-results tab; buttonOnClick keeps one of this and the history panel
	 * visible and hides the other.
	 */
	@AbIocView(id = R.id.rt_nowpersformance)
	RelativeLayout rt_nowpersformance;
	@AbIocView(id = R.id.rt_historypersformance)
	RelativeLayout rt_historypersformance;
	/**
	 * Shared by the term picker and the history term picker; opening either one replaces this
	 * reference.
	 */
	private PopupWindow popupWindow;
	/**
	 * Holds the plan picker that showPlanPicker opens after a term is confirmed.
	 */
	private PopupWindow popupWindow2;
	/**
	 * Holds the retry popup; each failure of request 2 or 3 builds a new one.
	 */
	private PopupWindow popupWindows;
	@AbIocView(id = R.id.txt_baby_results)
	TextView txt_baby_results;
	/**
	 * Shows the teacher remarks of the latest results reply, set on message 3 and on message 6.
	 */
	@AbIocView(id = R.id.txt_message_content)
	TextView txt_message_content;
	private String username;//宝宝名字
	
	/**
	 * One entry per group in the plan-list reply, rebuilt on message 1; it stays null until a
	 * reply with at least one group arrives, and buttonOnClick refetches while it is null.
	 */
	private ArrayList<String> terms;
	/**
	 * Term picked in the first wheel; the empty string means the wheel was not moved and the first
	 * item is used.
	 */
	private String term;
	/**
	 * Names of every plan under the picked term, gathered in showTermPicker and shown by
	 * showPlanPicker.
	 */
	private ArrayList<String> planNames;
	private String planName;
	/**
	 * Term names from request 0, rebuilt on message 0; null until a non-empty reply arrives, in
	 * which case the history button refetches instead of opening the picker.
	 */
	private ArrayList<String> historyTerms;
	private String historyTerm;
	//TermListModel
	private ArrayList<GetTermListModel> getTermListModels;
	/**
	 * Sent with request id 0 and the tbsmpId read in onCreate.
	 */
	private GetTermListUsecase getTermListUsecase;
	/**
	 * String id of the picked history term, sent with request 3.
	 */
	private String termId;
	
	//GetexamPlanlistModel
	private ArrayList<GetexamPlanlistModel> getexamPlanlistModels;
	/**
	 * Reassigned for each group while request 1 is parsed, so each group keeps its own list and
	 * after parsing this field holds only the last group's plans.
	 */
	private ArrayList<GetexamPlanlistModel.planList> planLists;
	/**
	 * Sent with request id 1 and the teacher id.
	 */
	private GetExamPlanListUsecase getExamPlanListUsecase;
	
	//GetExamResultUsecase
	private GetExamResultUsecase getExamResultUsecase;
	//planList
	private int planId = 0;
	/**
	 * Rebuilt on each results reply; messages 3 and 6 read its remarks.
	 */
	private ResultsModel resultsModel;
	/**
	 * A new list is built on each results reply with rows and handed to the adapter on message 3;
	 * the pickers and the retry path clear it before a reload.
	 */
	private ArrayList<ResultsModel.list> resultsModels;
	@AbIocView(id = R.id.lv_results)
	NoScrollListView lv_results;
	/**
	 * Created on the first message 3 and reused later, when only its data is replaced.
	 */
	private ResultsAdapter resultsAdapter;
	/**
	 * Last inflated header, kept so it can be removed from the list before the next results load.
	 */
	private View headerView;
	@AbIocView(id = R.id.panelLnChart)//图表布局
	LinearLayout panelLnChart;
	/**
	 * Chart currently in panelLnChart, or null when none has been added or it was just removed.
	 */
	private GraphicalView chart;
	/**
	 * One entry per line of the history chart, each with a name and its scores by period.
	 */
	private ArrayList<GetresultHistoryModel> getresultHistoryModels;
	/**
	 * Scratch list reassigned for each history entry during parsing.
	 */
	private ArrayList<GetresultHistoryModel.list> lists;
	
	/**
	 * Shown when request 2 or 3 is sent and dismissed by messages 3 to 7.
	 */
	private CustomProgressDialog customProgressDialog;//网络加载
	private Network network;
	private boolean isNet;//是否有网络
	/**
	 * Read from shared preferences under the key "teacherId" and sent with the plan-list request.
	 */
	private int teacherId;//老师id
	/**
	 * Taken from the intent extra "studentId", or 0 when the extra is absent; sent with requests 2
	 * and 3.
	 */
	private int studentId;//学生id
	
	 //GetResultHistoryUsecse
	private GetResultHistoryUsecse getResultHistoryUsecse;
	/**
	 * Read from shared preferences and sent with the term-list request.
	 */
	private int tbsmpId;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there; the
	 * replies carry only a message code and pass their data through the activity's fields.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 term names, 1 plan terms, 3 result rows, 4 history chart, 5 failure toast,
			// 6 remarks only, 7 failure toast with retry popup.
			switch (msg.what) {
			case 0:
				// Rebuilt from scratch so a second term-list reply replaces the names instead of
				// adding to them.
				historyTerms = new ArrayList<String>();
				for (int i = 0; i < getTermListModels.size(); i++) {
					historyTerms.add(getTermListModels.get(i).getTermName());
				}
				break;
				
			case 1:
				// One name per group in reply order; if two groups share a term, the name appears
				// twice in the wheel.
				terms = new ArrayList<String>();
				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					terms.add(getexamPlanlistModels.get(i).getTerm());
				}
				break;
				
			case 3://当前成绩
				customProgressDialog.dismiss();
				// A new header view is inflated on every results load. Callers must remove the
				// previous header (see showPlanPicker and showRetryPopup) before a reload, or
				// the headers stack up.
				headerView = getLayoutInflater().inflate(R.layout.results_head,null);
				// Narrow displays, under 500 pixels wide, get the four header columns fixed at 90
				// pixels each.
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);   
				int width = wm.getDefaultDisplay().getWidth();   
				
				if(width < 500){
					TextView txt_subjects = headerView.findViewById(R.id.txt_subjects);
					TextView txt_midterm = headerView.findViewById(R.id.txt_midterm);
					TextView txt_end_term = headerView.findViewById(R.id.txt_end_term);
					TextView txt_end_termme = headerView.findViewById(R.id.txt_end_termme);
					
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)txt_subjects.getLayoutParams();
			        layoutParams.width = 90;
			        txt_subjects.setLayoutParams(layoutParams);
			        
			        android.widget.LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams)txt_midterm.getLayoutParams();
			        layoutParams1.width = 90;
			        txt_midterm.setLayoutParams(layoutParams1);
			        
			        android.widget.LinearLayout.LayoutParams layoutParams2 = (android.widget.LinearLayout.LayoutParams)txt_end_term.getLayoutParams();
			        layoutParams2.width = 90;
			        txt_end_term.setLayoutParams(layoutParams2);
			        
			        android.widget.LinearLayout.LayoutParams layoutParams3 = (android.widget.LinearLayout.LayoutParams)txt_end_termme.getLayoutParams();
			        layoutParams3.width = 90;
			        txt_end_termme.setLayoutParams(layoutParams3);
				}
				// The header is added again for each load; it sits above the result rows.
				lv_results.addHeaderView(headerView);
				// The first load creates and attaches the adapter; later loads pass the new list
				// and ask the list to redraw.
				if(resultsAdapter == null){
					resultsAdapter = new ResultsAdapter();
					resultsAdapter.setContent(PerformanceActivity.this);
					resultsAdapter.setData(resultsModels);
					lv_results.setAdapter(resultsAdapter);
				}else{
					resultsAdapter.setData(resultsModels);
					resultsAdapter.notifyDataSetChanged();
				}
				txt_message_content.setText(resultsModel.getTeacherAemarks());
				break;
			case 4:
				customProgressDialog.dismiss();
				// The chart is added anew each time, so an old chart must be removed first;
				// showHistoryTermPicker and the retry path do that. An empty history draws none.
				if (getresultHistoryModels.size() > 0) {
					// Both the dataset and the renderer read getresultHistoryModels, and both use
					// entry 0 for the x axis, which the size check above guarantees exists.
					chart = ChartFactory.getLineChartView(PerformanceActivity.this, getDateDemoDataset(),getDemoRenderer());
					panelLnChart.addView(chart);
				}
				break;
			case 5:
				// Failure of the term or plan list request: only a toast, with no retry popup.
				customProgressDialog.dismiss();
				//网络失败
				AbToastUtil.showToast(PerformanceActivity.this,failed);
				break;
			// Results reply with an empty list: only the remarks are shown and no header or rows
			// are added.
			case 6:
				customProgressDialog.dismiss();
				txt_message_content.setText(resultsModel.getTeacherAemarks());
				break;
			case 7://网络提示
				// Failure of request 2 or 3: after the toast, the retry popup offers to repeat the
				// request stored in requestId.
				customProgressDialog.dismiss();
				AbToastUtil.showToast(PerformanceActivity.this,failed);
				showRetryPopup();//提示框
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Last failure text from onFailed, read by the handler on messages 5 and 7.
	 */
	private String failed;
	/**
	 * Id of the last failed results or history request, 2 or 3, read by the retry popup's button.
	 */
	private int requestId;
	/**
	 * Sends the term list, plan list and results requests at once; the history chart waits until a
	 * term is picked, since request 3 needs termId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persformance);
		
		network = new Network();
		// Must exist before getExamResultUsecase runs below, since that method shows it.
		customProgressDialog = new CustomProgressDialog(this, "",R.anim.anim_dialog);
		// isNet is sampled by getExamResultUsecase and getResultHistoryUsecse before each
		// request, so a connection that comes back later is seen.
		teacherId = AbSharedUtil.getInt(PerformanceActivity.this, "teacherId");//老师id
		studentId = getIntent().getIntExtra("studentId",0);//学生id
		username = getIntent().getStringExtra("studentName");
		tbsmpId = AbSharedUtil.getInt(this, "tbsmpId");
		
		// Runs after username is read, since the subtitle text is built from it; a missing
		// studentName extra shows as the text null.
		initView();
		//TermListModel   
		getTermListUsecase();
		//GetexamPlanlistModel
		getExamPlanListUsecase();
		//GetExamResultUsecase
		getExamResultUsecase();
		
	}
	
	/**
	 * Request 0 is sent without a connectivity check or progress dialog; its reply builds
	 * getTermListModels and historyTerms.
	 */
	private void getTermListUsecase() {
		getTermListUsecase = new GetTermListUsecase(PerformanceActivity.this, tbsmpId);
		// The request id is what onSuccess and onFailed use to pick the parsing branch and the
		// message code.
		getTermListUsecase.setRequestId(0);
		network.send(getTermListUsecase, 1);
		getTermListUsecase.addListener(this);
	}

	/**
	 * Request 1, also without a connectivity check or progress dialog; its reply builds
	 * getexamPlanlistModels and terms.
	 */
	private void getExamPlanListUsecase() {
		getExamPlanListUsecase = new GetExamPlanListUsecase(PerformanceActivity.this, teacherId);
		getExamPlanListUsecase.setRequestId(1);
		network.send(getExamPlanListUsecase, 1);
		getExamPlanListUsecase.addListener(this);
	}
	/**
	 * Request 2 sends planId, which is 0 at start and later whatever showPlanPicker looked up.
	 */
	private void getExamResultUsecase() {
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(PerformanceActivity.this);
		if(isNet){
			customProgressDialog.show();
			getExamResultUsecase = new GetExamResultUsecase(PerformanceActivity.this, studentId, planId);
			getExamResultUsecase.setRequestId(2);
			network.send(getExamResultUsecase, 1);
			getExamResultUsecase.addListener(this);
		}else{
			// Without a connection only a toast appears; no request is made, so the dialog is
			// never shown.
			AbToastUtil.showToast(PerformanceActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}

	/**
	 * termId is null until a term is chosen in showHistoryTermPicker, which is the only caller besides
	 * the retry popup.
	 */
	private void getResultHistoryUsecse() {
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(PerformanceActivity.this);
		if(isNet){
			customProgressDialog.show();
			getResultHistoryUsecse = new GetResultHistoryUsecse(PerformanceActivity.this, studentId, termId);
			getResultHistoryUsecse.setRequestId(3);
			network.send(getResultHistoryUsecse, 1);
			getResultHistoryUsecse.addListener(this);
		}else{
			AbToastUtil.showToast(PerformanceActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
		}
	}
	/**
	 * Sets the bar title and the subtitle, and shows the back arrow.
	 */
	private void initView() {
		txtTitle.setText(getResources().getString(R.string.results_tv));
		txt_baby_results.setText(username+" 的成绩情况：");
		ivBack.setVisibility(View.VISIBLE);
	}
	/**
	 * Handles the back arrow, the two tabs and the two picker openers.
	 */
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:// 返回
			finish();
			break;
		// Current tab: its panel and opener are shown, the history ones hidden, and the tab
		// colours are swapped.
		case R.id.txt_nowpersformance:// 当前成绩
			rt_nowpersformance.setVisibility(View.VISIBLE);
			rt_historypersformance.setVisibility(View.GONE);
			txt_nowpersformance.setTextColor(getResources().getColor(R.color.green_color));
			txt_historypersformance.setTextColor(getResources().getColor(R.color.gray_color));
			txt_babyresults.setVisibility(View.VISIBLE);
			txt_babyresults1.setVisibility(View.GONE);
			break;
		// History tab: the mirror image of the case above.
		case R.id.txt_historypersformance:// 历史成绩
			rt_nowpersformance.setVisibility(View.GONE);
			rt_historypersformance.setVisibility(View.VISIBLE);
			txt_nowpersformance.setTextColor(getResources().getColor(R.color.gray_color));
			txt_historypersformance.setTextColor(getResources().getColor(R.color.green_color));
			txt_babyresults1.setVisibility(View.VISIBLE);
			txt_babyresults.setVisibility(View.GONE);
			break;
		// Before the plan list has arrived, a tap only resends request 1; the picker opens on the
		// next tap once terms is filled.
		case R.id.txt_babyresults:// 成绩情况
			if(terms != null){
				showTermPicker();
			}else{
				getExamPlanListUsecase();
			}
			break;
		// Same pattern for history: resend request 0 until historyTerms exists.
		case R.id.txt_babyresults1:
			if(historyTerms != null){
				showHistoryTermPicker();
			}else{
				getTermListUsecase();
			}
			break;
		}
	}

	/**
	 * All replies share one callback and are told apart by requestId. Each payload is read from
	 * the "data" object. Any missing key throws JSONException, which is handled as a failed
	 * request.
	 */
	@Override
	public void onSuccess(String success, int requestId) {
	
		try {
 			// The reply must be a JSON object with a "data" object; otherwise the catch below
 			// reports it as a failure.
 			JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
 			
 			// Term list: termId is read as a string and termName as the text shown in the history
 			// wheel.
 			if(requestId == 0){//TermList
 				getTermListModels = new ArrayList<GetTermListModel>();
 				JSONArray getTermListModelArray = jsonObject.getJSONArray("list");
 				for (int i = 0; i < getTermListModelArray.length(); i++) {//list
 					JSONObject getTermListModelObj = getTermListModelArray.getJSONObject(i);
					GetTermListModel getTermListModel = new GetTermListModel();
					getTermListModel.setTermId(getTermListModelObj.getString("termId"));
					getTermListModel.setTermName(getTermListModelObj.getString("termName"));
					getTermListModels.add(getTermListModel);
				}
 				// An empty list sends no message, so historyTerms keeps its earlier value, null on
 				// the first reply.
 				if(getTermListModels.size() > 0){
 					handler.sendEmptyMessage(0);
 				}
 				
 			}else if(requestId == 1){//GetexamPlanlist
 				// Plan list: each group needs a "planList" array and a "term" string; a group with
 				// an empty planList is kept, and picking its term gives the no-arrangement toast.
 				getexamPlanlistModels = new ArrayList<GetexamPlanlistModel>();
 				JSONArray getexamPlanlistModelArray = jsonObject.getJSONArray("list");
 				for (int i = 0; i < getexamPlanlistModelArray.length(); i++) {//list
 					JSONObject getexamPlanlistModelArraObj = getexamPlanlistModelArray.getJSONObject(i);
					GetexamPlanlistModel getexamPlanlistModel = new GetexamPlanlistModel();
					JSONArray planListArray = getexamPlanlistModelArraObj.getJSONArray("planList");
					planLists = new ArrayList<GetexamPlanlistModel.planList>();
 					for (int j = 0; j < planListArray.length(); j++) {//planList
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
 				// As with the term list, an empty reply leaves terms unchanged.
 				if(getexamPlanlistModels.size() > 0){
 					handler.sendEmptyMessage(1);
 				}
 				
 			}else if(requestId == 2){//GetExamResult
 				// Results: teacherAemarks is read before the list, so a reply without it fails
 				// entirely and shows no rows.
 				resultsModel = new ResultsModel();
				resultsModel.setTeacherAemarks(jsonObject.getString("teacherAemarks"));//老师评语
 				
 				resultsModels = new ArrayList<ResultsModel.list>();
 				JSONArray resultsModelArray = jsonObject.getJSONArray("list");
 				// A non-empty list goes to message 3 with rows; an empty one goes to message 6,
 				// which shows only the remarks.
 				if(resultsModelArray.length() > 0){
 					for (int i = 0; i < resultsModelArray.length(); i++) {//list
 	 					JSONObject resultsModelObj = resultsModelArray.getJSONObject(i);
 	 					ResultsModel.list list = new ResultsModel.list();
 	 					list.setAverage(resultsModelObj.getDouble("average"));
 	 					list.setHighest(resultsModelObj.getDouble("highest"));
 	 					list.setMyResult(resultsModelObj.getDouble("myResult"));
 	 					list.setName(resultsModelObj.getString("name"));
 	 					// pm is read as an int while the three scores are read as doubles.
 	 					list.setPm(resultsModelObj.getInt("pm"));
 	 					resultsModels.add(list);
 					}
 					resultsModel.setLists(resultsModels);
 					if(resultsModels.size() > 0){
 						handler.sendEmptyMessage(3);
 					}
 				} else {
 					handler.sendEmptyMessage(6);
 				}
 			}else if (requestId == 3) {//GetResultHistoryInfo
 				JSONArray getresultHistoryModelArray = jsonObject.getJSONArray("list");
 				getresultHistoryModels = new ArrayList<GetresultHistoryModel>();
 				for (int i = 0; i < getresultHistoryModelArray.length(); i++) {//list
 					JSONObject getresultHistoryModelObj = getresultHistoryModelArray.getJSONObject(i);
					GetresultHistoryModel getresultHistoryModel = new GetresultHistoryModel();
					getresultHistoryModel.setName(getresultHistoryModelObj.getString("name"));
					JSONArray listsArray = getresultHistoryModelObj.getJSONArray("list");
					// Each history entry gets its own period list. The chart's x axis follows the
					// first entry's periods; an entry with fewer periods is drawn over those it has.
					lists = new ArrayList<GetresultHistoryModel.list>();
 					for (int j = 0; j < listsArray.length(); j++) {//lists
 						JSONObject listssObj = listsArray.getJSONObject(j);
 						GetresultHistoryModel.list  listss = new GetresultHistoryModel.list();
 						// periodIndex becomes the text label under each x position when the first
 						// entry's periods are drawn.
 						listss.setPeriodIndex(listssObj.getString("periodIndex"));
 						listss.setResult(listssObj.getDouble("result"));
 						lists.add(listss);
					}
 					getresultHistoryModel.setLists(lists);
 					getresultHistoryModels.add(getresultHistoryModel);
				}
 				handler.sendEmptyMessage(4);
			} 
			
		} catch (JSONException e) {
			// Any parse error goes through onFailed with a fixed text, so a malformed results or
			// history reply also offers a retry.
			e.printStackTrace();
			onFailed("网络请求失败！", requestId);
		}
		
	}

	/**
	 * Called by the use cases on failure and by onSuccess on parse errors.
	 */
	@Override
	public void onFailed(String failed, int requestId) {
		// The text is saved for the handler. Only a failed results or history request is saved for
		// the retry popup, so a later failure of a list request does not replace it.
		this.failed = failed;
		// Results and history get the retry popup through message 7; list requests get only the
		// toast through message 5.
		if(requestId == 2 || requestId == 3){//网络提示
			this.requestId = requestId;
			handler.sendEmptyMessage(7);
		}else{
			handler.sendEmptyMessage(5);
		}
	}
	
    /**
     * 网络提示
     * 提示
     */
    private void showRetryPopup() {
    	// Inflates a full-screen popup centred on the title bar; nothing here dismisses an earlier
    	// one first.
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popupwindow_http,null);
    	popupWindows = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    popupWindows.setFocusable(true);    
	    popupWindows.setOutsideTouchable(true);    
	    // A non-null background lets the focusable popup close on outside touches and the back key
	    // on older platform versions.
	    popupWindows.setBackgroundDrawable(new BitmapDrawable());    
    	popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);

    	TextView txt_ok = popupView.findViewById(R.id.txt_ok);
    	txt_ok.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The popup is dismissed before the repeat, so a second failure can open a new
    			// one.
    			popupWindows.dismiss();
    			// Each branch repeats the cleanup the matching picker does before its request, so
    			// the reload does not stack a second header or chart.
    			if(requestId == 2){
    				//GetExamResultUsecase
	    			if(headerView != null){
	    				lv_results.removeHeaderView(headerView);
	    			}
	    			if(resultsModels != null){
	    				resultsModels.clear();
	    			}
	    			getExamResultUsecase();
    			}else if(requestId == 3){
    				if(chart != null){
	                    panelLnChart.removeView(chart);
	                	chart = null;
	                }
	    			if(getresultHistoryModels != null){
	    				getresultHistoryModels.clear();
	    			}
	                getResultHistoryUsecse();
    			}
    		}
    	});
    }

	/**
	 * Flow: pick a term here, then pick a plan for that term in showPlanPicker. term is
	 * reset so that an untouched wheel can be detected.
	 */
	private void showTermPicker() {
		term = "";
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popuppwindow_dialog,null);
	    // Full-screen popup so the wheel dialog covers the whole screen.
	    popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    popupWindow.setFocusable(true);    
	    popupWindow.setOutsideTouchable(true);    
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
		
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.e("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				term = item;
			}
		});
		
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An untouched wheel means the first term shown, matching setSelection(0) above.
				if(term.equals("")){
					term = terms.get(0);
				}
				// Gathers plans from every group whose term equals the pick; for example, a term
				// found in two groups with 2 and 1 plans yields 3 names.
				planNames = new ArrayList<String>();
				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					if(term.equals(getexamPlanlistModels.get(i).getTerm())){
						for (int j = 0; j < getexamPlanlistModels.get(i).getPlanLists().size(); j++) {
							planNames.add(getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanName());
						}
					}
				}
				// Dismissed first; the plan picker or the toast follows depending on whether any
				// plan was found.
				popupWindow.dismiss();
				if(planNames.size() > 0){
					showPlanPicker();
				}else{
					// The toast text is the term followed by a resource string, with no separator
					// added.
					AbToastUtil.showToast(PerformanceActivity.this, term+getResources().getString(R.string.the_examination_arrangement));
				}
			}
		});
		txt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * This picker is only shown when planNames is not empty, so the get(0) fallback below has an
	 * item to return.
	 */
	private void showPlanPicker() {
		// Reset so that confirming without moving the wheel picks the first plan.
		planName = "";
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popuppwindow_dialog,null);
	    popupWindow2 = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    popupWindow2.setFocusable(true);    
	    popupWindow2.setOutsideTouchable(true);    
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
		
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(planName.equals("")){
					planName = planNames.get(0);
				}
				// Finds the id by term and plan name; with duplicate names the last match wins,
				// and with no match planId keeps its previous value.
				for (int i = 0; i < getexamPlanlistModels.size(); i++) {
					if(term.equals(getexamPlanlistModels.get(i).getTerm())){
						for (int j = 0; j < getexamPlanlistModels.get(i).getPlanLists().size(); j++) {
							if(planName.equals(getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanName())){
								planId = getexamPlanlistModels.get(i).getPlanLists().get(j).getPlanId();
							}
						}
					}
				}
				
				// Term and plan name are joined with no separator.
				txt_babyresults.setText(term+planName);
				// The old header and rows are removed first, because message 3 adds a new header
				// each time.
				if(headerView != null){
    				lv_results.removeHeaderView(headerView);
    			}
				if(resultsModels != null){
					resultsModels.clear();
				}
				// The request is sent before the picker closes; the progress dialog shows only if
				// a connection is found.
				getExamResultUsecase();
				popupWindow2.dismiss();
			}
		});
		txt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
			}
		});

	}
	
	/**
	 * Same popup and wheel as the term picker, listing history term names; confirming sends
	 * request 3.
	 */
	private void showHistoryTermPicker() {
		historyTerm = "";
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popuppwindow_dialog,null);
	    popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    popupWindow.setFocusable(true);    
	    popupWindow.setOutsideTouchable(true);    
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());    
	    popupWindow.showAtLocation(activity_persformance, Gravity.CENTER, 0, 0);
	    
	    WheelView wv1 = popupView.findViewById(R.id.wheel_class1);
    	TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);
    	TextView txt_ok = popupView.findViewById(R.id.txt_ok);
    	TextView txt_no = popupView.findViewById(R.id.txt_no);
    	
    	txt_dialogtitle.setText(getResources().getString(R.string.semester));
		wv1.setOffset(2);
		wv1.setItems(historyTerms);
		wv1.setSelection(0);
		
		wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.e("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				historyTerm = item;
			}
		});
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An untouched wheel falls back to the first history term, matching
				// setSelection(0).
				if(historyTerm.equals("")){
					historyTerm = historyTerms.get(0);
				}
				// Maps the name back to its id; if two terms share a name, the last one's id is
				// used, and with no match termId keeps its previous value.
				for (int i = 0; i < getTermListModels.size(); i++) {
					if(historyTerm.equals(getTermListModels.get(i).getTermName())){
						termId =getTermListModels.get(i).getTermId();
					}
				}
				
				// The old chart is removed and its reference cleared before the new reply, since
				// message 4 adds a fresh chart.
				if(chart != null){
                    panelLnChart.removeView(chart);
                	chart = null;
                }
    			if(getresultHistoryModels != null){
    				getresultHistoryModels.clear();
    			}
				// Sent before the label changes; without a connection only a toast shows, but the
				// label still changes.
				getResultHistoryUsecse();
				txt_babyresults1.setText(historyTerm);
				
				popupWindow.dismiss();
			}
		});
		txt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}
	/**
     * 
     * 功能:绘制线条 
     * 
     */
	private XYMultipleSeriesDataset getDateDemoDataset() {
        //保存点
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        //标题
        String[] titles = new String[getresultHistoryModels.size()]; 
        // One series title per history entry, in reply order.
        for (int i = 0; i < getresultHistoryModels.size() ; i++) 
        	titles[i]= getresultHistoryModels.get(i).getName();
        //横坐标
        double[] x = new double[getresultHistoryModels.get(0).getLists().size()]; 
        // X positions are 1 to n, taken from the first entry's period count; for 3 periods, x is
        // {1, 2, 3}.
        for (int j = 0; j < getresultHistoryModels.get(0).getLists().size() ; j++) 
        	x[j]=j+1;
        //x坐标数据
        List<double[]> xValues = new ArrayList<double[]>();
        // Every series shares this one x array.
        for (int i = 0; i < titles.length; i++) 
			xValues.add(x);
        //y坐标数据
        List<double[]> yValues = new ArrayList<double[]>();
        // Each series gets y values of its own length; a 5-period entry against 3 x positions is
        // cut to 3 points by addXYSeries.
        for (int i = 0; i < getresultHistoryModels.size() ; i++) {
        	double[] y = new double[getresultHistoryModels.get(i).getLists().size()];
	        for (int j = 0; j < getresultHistoryModels.get(i).getLists().size() ; j++) 
	        	y[j]=getresultHistoryModels.get(i).getLists().get(j).getResult();
	        yValues.add(y);
        }
        
        // Scale 0 puts every series on the first y axis, whose labels the renderer colours grey.
        addXYSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }
	
	/**
	 * Adds one XYSeries per title, pairing xValues[i] with yValues[i]. The count of points is that
	 * of the shorter of the two arrays.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
            List<double[]> xValues, List<double[]> yValues, int scale) {
        // titles.length sets the series count, so xValues and yValues need at least as many
        // arrays.
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i], scale);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = Math.min(xV.length, yV.length);
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }
	
	/**
	 * Builds one series renderer per history entry, then frames the axes from 0.5 to n + 0.5 on x
	 * and 0 to 100 on y.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer() {
		int [] colorss = new int[]{getResources().getColor(R.color.performance_1),getResources().getColor(R.color.performance_2),getResources().getColor(R.color.performance_3),
				getResources().getColor(R.color.performance_4),getResources().getColor(R.color.performance_5),getResources().getColor(R.color.performance_6),
				getResources().getColor(R.color.performance_7),getResources().getColor(R.color.performance_8),getResources().getColor(R.color.performance_9),
				getResources().getColor(R.color.performance_10),getResources().getColor(R.color.performance_11),getResources().getColor(R.color.performance_12),
				getResources().getColor(R.color.performance_13),getResources().getColor(R.color.performance_14)};
		
        // Each history series takes its colour by position from the 14-entry palette above; from
        // the fifteenth series on, the palette starts again.
        int[] colors = new int[getresultHistoryModels.size()];
        for (int i = 0; i < getresultHistoryModels.size() ; i++) 
        	colors[i] = colorss[i % colorss.length];

        PointStyle[] styless = new PointStyle[] { PointStyle.CIRCLE,
                PointStyle.DIAMOND, PointStyle.POINT, PointStyle.SQUARE, PointStyle.TRIANGLE, PointStyle.X ,
                PointStyle.CIRCLE,  PointStyle.DIAMOND,  PointStyle.POINT, PointStyle.SQUARE, PointStyle.TRIANGLE, PointStyle.X ,
                PointStyle.CIRCLE,  PointStyle.DIAMOND,  PointStyle.POINT, PointStyle.SQUARE, PointStyle.TRIANGLE, PointStyle.X };

        // Point styles are also picked by position, cycling through six shapes over 18 entries;
        // with 7 series, the seventh gets CIRCLE again, and past 18 the entries start again.
        PointStyle[] styles = new PointStyle[getresultHistoryModels.size()];
        for (int i = 0; i < getresultHistoryModels.size() ; i++) 
        	styles[i] = styless[i % styless.length];
        
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(30);//坐标轴标题
        renderer.setChartTitleTextSize(30);//标题
        renderer.setLabelsTextSize(25);//坐标轴数字的大小
        renderer.setLegendTextSize(25);//图例的文字大小
        // Point size, line width and text sizes are fixed values, not scaled to the display.
        renderer.setPointSize(6f);//顶点的大小
        
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setLineWidth(5f);
            renderer.addSeriesRenderer(r);
        }
        // Fills the markers of every series renderer added above.
        int lengths = renderer.getSeriesRendererCount();
        for (int i = 0; i < lengths; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        renderer.setBackgroundColor(Color.parseColor("#ffffff"));
        renderer.setApplyBackgroundColor(true);
        // Alpha 0 makes the margin area transparent.
        renderer.setMarginsColor(Color.argb(0, 243, 243, 243));
        // Margins of 50 on each side around the plot area.
        renderer.setMargins(new int[] {50, 50, 50, 50});
        
        
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);   
        int width = wm.getDefaultDisplay().getWidth();   
		// On displays under 500 pixels wide the legend gets a fixed height of 150.
		if(width < 500){
			renderer.setLegendHeight(150);
		}
        
        //设置坐标轴刻度颜色
        renderer.setXLabelsColor(Color.GRAY);
        // Colours the labels of y axis 0, the scale the series were added on.
        renderer.setYLabelsColor(0, Color.GRAY);
        
        //坐标轴设置
        setChartSettings(renderer, getResources().getString(R.string.history_score_analysis_table), "",
        		getResources().getString(R.string.score), 0.5, getresultHistoryModels.get(0).getLists().size()+0.5, 0, 100, Color.GRAY,getResources().getColor(R.color.green_color));
        // Zero numeric x labels leaves only the text labels added below under the points.
        renderer.setXLabels(0);
        // Asks for about ten numeric labels across the 0 to 100 score range.
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setClickEnabled(false);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.CENTER);
        // One text label per period of the first entry, at x = 1 to n, matching the points; for 3
        // periods the labels sit at 1, 2 and 3.
        for (int i = 0; i < getresultHistoryModels.get(0).getLists().size(); i++) 
        	renderer.addXTextLabel(i+1, "\n\n\n"+getresultHistoryModels.get(0).getLists().get(i).getPeriodIndex());
        return renderer;
    }

	/**
	 * Applies the title, axis titles, axis ranges and colours to the renderer in one call.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
            int labelsColor) {
        renderer.setChartTitle(title);//设置一个图表名字
        renderer.setXTitle(xTitle);//x轴标题名
        renderer.setYTitle(yTitle);//y轴标题名 
        renderer.setXAxisMin(xMin);//x轴最小值 
        renderer.setXAxisMax(xMax);//x轴最大值
        renderer.setYAxisMin(yMin);//y轴最小值
        renderer.setYAxisMax(yMax);//y轴最大值
        renderer.setAxesColor(axesColor);//坐标轴颜色
        renderer.setLabelsColor(labelsColor);//坐标轴标题颜色
    }
    
    
	
}
