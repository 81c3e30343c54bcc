/*
 * Shows the teacher's students in a list and lets a typed keyword filter it. onCreateView builds
 * the layout once and starts the first fetch, and later calls reuse that layout. Each fetch sends
 * a GetStudentListUsecase through Network with the stored teacherId and keyword. The reply comes
 * back to onSuccess or onFailed, which post to the handler. The handler, if the fragment still has
 * an activity, fills the adapter or shows a toast and a retry popup. The isfrest flag keeps the
 * first resume from fetching twice and limits the progress dialog to the first load.
 */
package com.lormetor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.activity.BabyActivity;
import com.lormetor.adapter.ManageBabysAdapter;
import com.lormetor.model.StudentListModel;
import com.lormetor.usecase.GetStudentListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级管理fragment
 * 
 */
public class ClassFragment extends Fragment implements View.OnClickListener, UseCaseListener {
	/**
	 * Replaced by a new use case on each fetch, with request id 0, which onSuccess expects.
	 */
	private GetStudentListUsecase getStudentListUsecase;

	private Network network;
	/**
	 * Read only when the layout is first built. Later fetches reuse this value.
	 */
	private boolean isNet;
	private String failed;
	/**
	 * Shown only on the first load, but dismissed on every reply.
	 */
	private CustomProgressDialog customProgressDialog;
	private View classLayout;
	private TextView tvBarTitle;
	private ArrayList<StudentListModel> studentListModels;
	private EditText edt_name;
	private ListView lv_class;

	private ManageBabysAdapter manageBabysAdapter;
	private int teacherId;
	//搜索关键字
	private String whereStr="";
	//判断是否第一次进入
	private int isfrest=0;
	//网络请求失败的弹窗
	private PopupWindow popupWindows;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached layout is reused on later calls. It is first removed from its old parent,
		// because a view can belong to only one parent.
		if (classLayout == null) {
			classLayout = inflater.inflate(R.layout.fragment_class, null);
			// 初始化网络请求参数
			network = new Network();
			// 验证是否具有网络
			isNet = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
			// 加载进度条
			customProgressDialog = new CustomProgressDialog(getActivity(), "", R.anim.anim_dialog);
			//老师id
			teacherId = AbSharedUtil.getInt(getActivity(), "teacherId");
			// 加载控件
			initView();
			//获取学生列表
			getStudentListUsecase();
		} else {
			ViewGroup parent = (ViewGroup) classLayout.getParent();
			if (parent != null) {
				parent.removeView(classLayout);
			}
		}
		return classLayout;
	}
	//获取学生列表
	private void getStudentListUsecase() {
		if (isNet) {
			if(isfrest==0){
				customProgressDialog.show();
			}
			getStudentListUsecase = new GetStudentListUsecase(getActivity(), teacherId,whereStr);
			getStudentListUsecase.setRequestId(0);
			network.send(getStudentListUsecase, 1);
			getStudentListUsecase.addListener(ClassFragment.this);
		} else {
			AbToastUtil.showToast(getActivity(), "当前网络连接失败，请检查网络");
		}

	}

	private void initView() {
		tvBarTitle = classLayout.findViewById(R.id.tvBarTitle);
		tvBarTitle.setText("班级管理");
		lv_class = classLayout.findViewById(R.id.lv_class);
		edt_name = classLayout.findViewById(R.id.edt_name);
		manageBabysAdapter = new ManageBabysAdapter();
		manageBabysAdapter.setContent(getActivity());
		manageBabysAdapter.setIspositioning("0");
		lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BabyActivity.class);
				// The position indexes studentListModels, the list onSuccess built and handed to
				// the adapter.
				intent.putExtra("studentId", studentListModels.get(position).getStudentId());
				startActivity(intent);
			}
		});
		edt_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 软键盘“搜索”, 两种情况

					// The keyword is kept after the search, so resume and retry repeat the last
					// search.
					whereStr = edt_name.getText().toString();
					// The old rows are cleared and no longer drawn before the new request, so the
					// shown list never mixes two searches and a search with no hit shows no rows.
					if (studentListModels != null) {
						studentListModels.clear();
						manageBabysAdapter.notifyDataSetChanged();
					}
					getStudentListUsecase();
					return true;
				}
				return false;

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// With teacherId 0, resume never reloads, but the flag is still set.
		if(teacherId!=0){
			if(isfrest!=0){
				if (studentListModels != null) {
					studentListModels.clear();
				}
				getStudentListUsecase();
			}
		}
		isfrest=1;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	public void onSuccess(String success, int requestId) {
		try {
			JSONObject _joResult = new JSONObject(success);
			if (requestId == 0) {
				// The reply must contain data.list. A missing key throws JSONException, which is
				// handled as a failed request.
				JSONArray studentListModelsarray = _joResult.getJSONObject("data").getJSONArray("list");
				// Each reply builds a new list. The handler then passes it to the adapter, so the
				// old list object is dropped.
				studentListModels = new ArrayList<StudentListModel>();
				for (int i = 0; i < studentListModelsarray.length(); i++) {
					JSONObject studentListModelsarrayOdj = studentListModelsarray.getJSONObject(i);
					StudentListModel studentListModel = new StudentListModel();
					// A missing key in any element throws JSONException, so the whole reply goes
					// down the failure path.
					studentListModel.setHeadimgurl(studentListModelsarrayOdj.getString("headimgurl"));
					studentListModel.setName(studentListModelsarrayOdj.getString("name"));
					studentListModel.setStudentId(studentListModelsarrayOdj.getInt("studentId"));
					studentListModel.setTel(studentListModelsarrayOdj.getString("tel"));
					studentListModels.add(studentListModel);
				}
				// An empty result takes the failure path with its own message, so the toast and
				// retry popup appear here too.
				if (studentListModels.size() > 0) {
					handler.sendEmptyMessage(0);
				}else{
					failed="没有搜索结果";
					handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailed("网络请求失败！", requestId);
		}

	}

	@Override
	public void onFailed(String failed, int requestId) {
		// Kept in a field for the handler to show later. onSuccess fills the same field for the
		// empty case.
		this.failed = failed;
		handler.sendEmptyMessage(1);

	}

	/**
	 * Result callbacks only post what codes 0 and 1 stand for. Views are touched here, on the
	 * thread that made the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that has left its activity (logout removes it) only ends its wait.
			if (getActivity() == null) {
				customProgressDialog.dismiss();
				return;
			}
			switch (msg.what) {
			case 0:
				customProgressDialog.dismiss();
				manageBabysAdapter.setData(studentListModels);
				// Setting the adapter again rebuilds the list from the new data.
				lv_class.setAdapter(manageBabysAdapter);
				break;
			case 1:
				customProgressDialog.dismiss();
				AbToastUtil.showToast(getActivity(), failed);
				//http链接失败的窗口
				showRetryPopup();
				break;
			}
		}
	};
	//http链接失败的窗口
	private void showRetryPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.popupwindow_http, null);
		popupWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// The background drawable is set together with outside touch, so a tap outside closes the
		// popup.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAtLocation(classLayout, Gravity.CENTER, 0, 0);

		TextView txt_ok = view.findViewById(R.id.txt_ok);
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
				if(studentListModels!=null){
					studentListModels.clear();
				}
				getStudentListUsecase();
			}
		});

	}

}
