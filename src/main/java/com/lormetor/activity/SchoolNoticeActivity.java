/*
 * Shows a teacher's notices in a pull-to-refresh list with two tabs: school (type 1) and homework
 * (type 0). Notices load one page at a time from the server. Each request builds a use case, tags
 * it with a request id (0 for the notice list, 1 for mark read, 2 for receive analysis), sends it
 * through Network and registers the activity as listener. onSuccess and onFailed parse the reply
 * and post a message code to the handler, which updates the list or shows toasts and popups. Each
 * per-tab list accumulates pages, so paths that restart at page 1 clear the lists first to keep
 * rows from being appended twice.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lormetor.adapter.GetNoticeReciveAnalysisAdapter;
import com.lormetor.adapter.SchoolnoticeAdapter2;
import com.lormetor.model.GetNoticeReciveAnalysisModel;
import com.lormetor.model.SchoolNoticeModel;
import com.lormetor.usecase.GetNoticeReciveAnalysisUsecase;
import com.lormetor.usecase.GetSchoolNoticeUsecase;
import com.lormetor.usecase.UpdateNoticeUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.NoScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 通知
 *
 */
public class SchoolNoticeActivity extends AbActivity implements UseCaseListener {

	/**
	 * Cached connectivity result, refreshed on every list load; the mark-read and analysis
	 * requests read the last cached value without checking again.
	 */
	private boolean isNet;

	@AbIocView(id = R.id.lv_schoolnotice)
	PullToRefreshListView lv_schoolnotice;

	// 初始化网络类
	private Network network;

	/**
	 * Read from shared preferences in onCreate and sent with every request.
	 */
	private int teacherId;
	@AbIocView(click = "buttonOnClick", id = R.id.ivAdd)
	ImageView ivAdd;
	@AbIocView(id = R.id.tvTab_homework)
	TextView tvTab_homework;
	@AbIocView(id = R.id.tvTab_school)
	TextView tvTab_school;
	@AbIocView(click = "buttonOnClick", id = R.id.relative_school)
	RelativeLayout relative_school;
	@AbIocView(click = "buttonOnClick", id = R.id.relative_homework)
	RelativeLayout relative_homework;
	@AbIocView(id = R.id.txt_school)
	TextView txt_school;
	@AbIocView(id = R.id.txt_homework)
	TextView txt_homework;

	/**
	 * The most recent list request; a new one is built for each load.
	 */
	private GetSchoolNoticeUsecase getSchoolNoticeUsecase;

	/**
	 * Accumulated pages for the school tab (type 1). After page 1 the adapter is bound to this
	 * same list object, so later pages are appended here and then shown with notifyDataSetChanged.
	 */
	private ArrayList<SchoolNoticeModel> schoolNotices;

	/**
	 * Holds the accumulated pages for the homework tab (type 0). It plays the same role as
	 * schoolNotices.
	 */
	private ArrayList<SchoolNoticeModel> homeworkNotices;

	/**
	 * Holds only the page parsed last in onSuccess; handler message 0 appends it to the current
	 * tab's list.
	 */
	private ArrayList<SchoolNoticeModel> schoolNoticeModels;

	private SchoolnoticeAdapter2 schoolnoticeAdapter2;

	// 自定义进度条
	private CustomProgressDialog customProgressDialog;

	/**
	 * One-based page number. Pull-up increments it; refresh, tab switch, resume, retry and
	 * mark-read reset it to 1. The handler checks it against 1 to choose between binding the
	 * adapter and just notifying it.
	 */
	private int pageNumber;

	/**
	 * 1 selects the school tab and server category 8; 0 selects the homework tab and category 14.
	 */
	private int type;

	private UpdateNoticeUsecase updateNoticeUsecase;

	@AbIocView(click = "buttonOnClick", id = R.id.ivBack)
	ImageView ivBack;
	@AbIocView(id = R.id.tvBarTitle)
	TextView txtTitle;
	/**
	 * Message from the last onFailed, shown by handler cases 1 and 4.
	 */
	private String failed;

	private int tbsnoticeId;
	private GetNoticeReciveAnalysisUsecase getNoticeReciveAnalysisUsecase;
	private GetNoticeReciveAnalysisModel getNoticeReciveAnalysisModel;
	/**
	 * Status rows from the last receive-analysis reply, shown by showReceiveAnalysisPopup.
	 */
	private ArrayList<GetNoticeReciveAnalysisModel.list> list;
	/**
	 * Retry popup shown when a list request fails.
	 */
	private PopupWindow popupWindow;
	/**
	 * Popup that shows the receive analysis of one notice.
	 */
	private PopupWindow popupWindows;
	private GetNoticeReciveAnalysisAdapter getNoticeReciveAnalysisAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnotice);

		network = new Network();
		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		// 进度条
		customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
		// 从缓存中读取登录信息
		teacherId = AbSharedUtil.getInt(SchoolNoticeActivity.this, "teacherId");
		// Must run before the first load, because the handler appends to the lists and adapter
		// created in initView.
		initView();
		pageNumber = 1;
		type = 1;
		getSchoolNoticeUsecase(pageNumber, type);

	}

	/**
	 * Binds the adapter and both tab lists, and wires the pull gestures and the adapter's two item
	 * callbacks to requests.
	 */
	private void initView() {
		txtTitle.setText(getResources().getText(R.string.school_notice_tv));
		ivBack.setVisibility(View.VISIBLE);
		ivAdd.setVisibility(View.GONE);


		schoolnoticeAdapter2 = new SchoolnoticeAdapter2();
		schoolnoticeAdapter2.setContent(this);
		schoolNotices = new ArrayList<>();
		homeworkNotices = new ArrayList<>();

		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		lv_schoolnotice.setMode(PullToRefreshBase.Mode.BOTH);
		lv_schoolnotice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before reloading makes page 1 replace the old rows instead of being
				// appended after them.
				if (schoolNotices != null) {
					schoolNotices.clear();
				}
				if (homeworkNotices != null) {
					homeworkNotices.clear();
				}
				if (schoolNoticeModels != null) {
					schoolNoticeModels.clear();
				}
				pageNumber = 1;
				getSchoolNoticeUsecase(pageNumber, type);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is appended by handler message 0, or left out by message 3 if it
				// comes back empty.
				pageNumber = pageNumber + 1;
				getSchoolNoticeUsecase(pageNumber, type);
			}

		});

		// 接口回调
		// 第一个接口回调：为教师通知标为已读
		schoolnoticeAdapter2.setOnSelectedListener(new SchoolnoticeAdapter2.OnSelectedListener() {

			// position indexes the current tab's list, which is the list the adapter shows. Only
			// unread notices (statue 0) send a mark-read request; tapping a read notice does
			// nothing here.
			@Override
			public void onSelectedListener(int position) {
				if (type == 0) {
					if (homeworkNotices.get(position).getStatue() == 0) {
						updateNoticeUsecase(homeworkNotices.get(position).getTbsnoticeId());
					}
				} else if (type == 1) {
					if (schoolNotices.get(position).getStatue() == 0) {

						tbsnoticeId = schoolNotices.get(position).getTbsnoticeId();
						updateNoticeUsecase(schoolNotices.get(position).getTbsnoticeId());

					}
				}
			}
		});

		// Second callback (OnSelectedListeners): asks the server for the receive analysis of the
		// notice at position in the current tab.
		schoolnoticeAdapter2.setOnSelectedListener(new SchoolnoticeAdapter2.OnSelectedListeners() {

			@Override
			public void onSelectedListeners(int position) {
				getNoticeReciveAnalysisUsecase((type == 0 ? homeworkNotices : schoolNotices).get(position).getTbsnoticeId());

			}
		});

	}

	/**
	 * The parameters shadow the fields of the same names. Connectivity is checked again here on
	 * each load, unlike the other two requests.
	 */
	private void getSchoolNoticeUsecase(int pageNumber, int type) {

		isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
		if (isNet) {
			customProgressDialog.show();
			if (type == 0) {
				getSchoolNoticeUsecase = new GetSchoolNoticeUsecase(this, teacherId, 14, pageNumber, type);
			} else if (type == 1) {
				getSchoolNoticeUsecase = new GetSchoolNoticeUsecase(this, teacherId, 8, pageNumber, type);
			}
			// Request id 0 sends the reply to the list branch of onSuccess and, on failure, to
			// handler message 4 with the retry popup.
			getSchoolNoticeUsecase.setRequestId(0);
			network.send(getSchoolNoticeUsecase, 1);
			getSchoolNoticeUsecase.addListener(SchoolNoticeActivity.this);

		} else {
			// Without a network the pull-to-refresh spinner is stopped so the gesture does not
			// stay in its loading state.
			lv_schoolnotice.onRefreshComplete();
			AbToastUtil.showToast(SchoolNoticeActivity.this,
					getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));

		}

	}

	/**
	 * Request id 1. On success, handler message 2 reloads page 1 so the new read status shows.
	 */
	private void updateNoticeUsecase(int tbsnoticeId) {

		if (isNet) {

			customProgressDialog.show();

			updateNoticeUsecase = new UpdateNoticeUsecase(this, teacherId, tbsnoticeId);

			updateNoticeUsecase.setRequestId(1);
			network.send(updateNoticeUsecase, 1);
			updateNoticeUsecase.addListener(SchoolNoticeActivity.this);

		} else {
			AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
		}

	}

	/**
	 * Request id 2. On success, the reply is parsed into list and handler message 5 opens the
	 * analysis popup.
	 */
	private void getNoticeReciveAnalysisUsecase(int tbsnoticeId) {

		if (isNet) {

			customProgressDialog.show();

			getNoticeReciveAnalysisUsecase = new GetNoticeReciveAnalysisUsecase(this, teacherId, tbsnoticeId);
			getNoticeReciveAnalysisUsecase.setRequestId(2);

			network.send(getNoticeReciveAnalysisUsecase, 1);
			getNoticeReciveAnalysisUsecase.addListener(SchoolNoticeActivity.this);

		} else {
			AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
		}

	}

	/**
	 * Bound through the AbIocView click attributes of ivBack, ivAdd and the two tab layouts.
	 */
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		// Switching to the school tab recolours the tab labels, hides the add button and reloads
		// page 1 with all lists cleared.
		case R.id.relative_school:
			txt_homework.setTextColor(getResources().getColor(R.color.gray_color));
			txt_school.setTextColor(getResources().getColor(R.color.green_color));
			tvTab_school.setVisibility(View.VISIBLE);
			tvTab_homework.setVisibility(View.GONE);
			ivAdd.setVisibility(View.GONE);
			type = 1;
			pageNumber = 1;
			if (schoolNotices != null) {
				schoolNotices.clear();
			}
			if (homeworkNotices != null) {
				homeworkNotices.clear();
			}
			if (schoolNoticeModels != null) {
				schoolNoticeModels.clear();
			}
			getSchoolNoticeUsecase(pageNumber, type);
			break;
		case R.id.relative_homework:
			txt_homework.setTextColor(getResources().getColor(R.color.green_color));
			txt_school.setTextColor(getResources().getColor(R.color.gray_color));
			tvTab_homework.setVisibility(View.VISIBLE);
			tvTab_school.setVisibility(View.GONE);
			// The add button shows only when the stored flag2 is 1 and hides when it is 0; any
			// other value leaves its visibility as it was.
			if (AbSharedUtil.getInt(SchoolNoticeActivity.this, "flag2") == 1) {

				ivAdd.setVisibility(View.VISIBLE);
			} else if (AbSharedUtil.getInt(SchoolNoticeActivity.this, "flag2") == 0) {
				ivAdd.setVisibility(View.GONE);

			}
			type = 0;
			pageNumber = 1;
			if (schoolNotices != null) {
				schoolNotices.clear();
			}
			if (homeworkNotices != null) {
				homeworkNotices.clear();
			}
			if (schoolNoticeModels != null) {
				schoolNoticeModels.clear();
			}
			getSchoolNoticeUsecase(pageNumber, type);

			break;

		case R.id.ivAdd:
			// On return, onResume reloads the list, so a notice added there appears.
			openActivity(AddshoolnoticeActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * Stays 0 until the first onResume finishes, so that resume skips a reload onCreate has
	 * already requested; later resumes reload page 1.
	 */
	private int first = 0;

	@Override
	protected void onResume() {
		super.onResume();
		if (first != 0) {

			if (schoolNotices != null) {
				schoolNotices.clear();
			}
			if (homeworkNotices != null) {
				homeworkNotices.clear();
			}
			if (schoolNoticeModels != null) {
				schoolNoticeModels.clear();
			}
			pageNumber = 1;

			getSchoolNoticeUsecase(pageNumber, type);

		}
		first = 1;

	}

	private void openActivity(Class<?> classes) {

		Intent intent = new Intent(this, classes);
		startActivity(intent);
	}

	/**
	 * Parses the reply by request id and posts a handler message; the view work is done in
	 * handleMessage.
	 */
	@Override
	public void onSuccess(String success, int requestId) {
		try {
			// Parsing uses the throwing getters, so a missing key aborts the whole response, which
			// is then handled as a failed request.
			JSONObject _joResult = new JSONObject(success);
			if (requestId == 0) {

				// Reads the data.allNotice array into a fresh schoolNoticeModels for this page.
				JSONArray array = _joResult.getJSONObject("data").getJSONArray("allNotice");

				schoolNoticeModels = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {

					JSONObject schoolNoticeObj = array.getJSONObject(i);

					SchoolNoticeModel schoolNoticeModel = new SchoolNoticeModel();

					schoolNoticeModel.setContent(schoolNoticeObj.getString("content"));
					schoolNoticeModel.setStatue(schoolNoticeObj.getInt("statue"));
					schoolNoticeModel.setTitle(schoolNoticeObj.getString("title"));

					schoolNoticeModel.setTbsnoticeId(schoolNoticeObj.getInt("tbsnoticeId"));
					schoolNoticeModel.setFrom(schoolNoticeObj.getString("from"));
					schoolNoticeModel.setType(schoolNoticeObj.getInt("type"));
					schoolNoticeModel.setCreatedate(schoolNoticeObj.getString("createdate"));

					schoolNoticeModels.add(schoolNoticeModel);

				}
				// An empty array posts message 3. For example, a pull-up past the last page
				// returns no rows: the list stays as it was and the spinner stops.
				if (schoolNoticeModels.size() > 0) {

					handler.sendEmptyMessage(0);

				} else {
					handler.sendEmptyMessage(3);

				}

			} else if (requestId == 1) {

				// The body of the mark-read reply is not read; any reply that parses as a JSON
				// object counts as success.
				handler.sendEmptyMessage(2);

			} else if (requestId == 2) {
				// Reads data.receiveType and data.list, a list of receiveStatus and
				// receiveStatusCount pairs.
				JSONObject jsonObject = _joResult.getJSONObject("data");

				getNoticeReciveAnalysisModel = new GetNoticeReciveAnalysisModel();
				getNoticeReciveAnalysisModel.setReceiveType(jsonObject.getInt("receiveType"));
				list = new ArrayList<>();
				JSONArray array = jsonObject.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {

					JSONObject listObj = array.getJSONObject(i);

					GetNoticeReciveAnalysisModel.list lists = new GetNoticeReciveAnalysisModel.list();
					lists.setReceiveStatus(listObj.getInt("receiveStatus"));
					lists.setReceiveStatusCount(listObj.getInt("receiveStatusCount"));

					list.add(lists);

				}
				getNoticeReciveAnalysisModel.setList(list);
				handler.sendEmptyMessage(5);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error goes to onFailed with the same request id, so a malformed list reply
			// also brings up the retry popup.
			onFailed("网络请求失败！", requestId);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Message codes: 0 page loaded, 1 failure toast, 2 notice marked read, 3 empty page, 4
		// list load failed, 5 analysis ready.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:

				// 取消进度条
				customProgressDialog.dismiss();

				// Page 1 binds the adapter to the tab's list; later pages only notify. For
				// example, page 1 with 10 rows calls setData, and page 2 with 10 more grows the
				// same list to 20 and calls notifyDataSetChanged.
				if (type == 1) {
					schoolNotices.addAll(schoolNoticeModels);
					if (pageNumber == 1) {
						schoolnoticeAdapter2.setData(schoolNotices);
						lv_schoolnotice.setAdapter(schoolnoticeAdapter2);
					} else {
						schoolnoticeAdapter2.notifyDataSetChanged();
					}
				} else if (type == 0) {
					homeworkNotices.addAll(schoolNoticeModels);
					if (pageNumber == 1) {
						schoolnoticeAdapter2.setData(homeworkNotices);
						lv_schoolnotice.setAdapter(schoolnoticeAdapter2);

					} else {

						schoolnoticeAdapter2.notifyDataSetChanged();
					}
				}

				lv_schoolnotice.onRefreshComplete();
				break;
			case 1:
				customProgressDialog.dismiss();
				AbToastUtil.showToast(SchoolNoticeActivity.this, failed);
				break;
			case 2:
				customProgressDialog.dismiss();

				if (schoolNotices != null) {
					schoolNotices.clear();
				}
				if (homeworkNotices != null) {
					homeworkNotices.clear();
				}
				if (schoolNoticeModels != null) {
					schoolNoticeModels.clear();
				}
				// Reloads from page 1 after marking a notice read so its new status is shown.
				pageNumber = 1;
				getSchoolNoticeUsecase(pageNumber, type);
				AbToastUtil.showToast(SchoolNoticeActivity.this,
						getResources().getString(R.string.notification_hasbeen_rad));
				break;
			case 3:

				// An empty page 1 means the tab has no notices, so old rows are cleared and the
				// adapter notified. An empty later page keeps the rows already shown.
				if (pageNumber == 1) {
					if (schoolNotices != null) {
						schoolNotices.clear();
					}
					if (homeworkNotices != null) {
						homeworkNotices.clear();
					}
					if (schoolNoticeModels != null) {
						schoolNoticeModels.clear();
					}
					schoolnoticeAdapter2.notifyDataSetChanged();
				}
				customProgressDialog.dismiss();

				lv_schoolnotice.onRefreshComplete();

				break;
			case 4:

				customProgressDialog.dismiss();
				lv_schoolnotice.onRefreshComplete();
				AbToastUtil.showToast(SchoolNoticeActivity.this, failed);
				showRetryPopup();

				break;
			case 5:

				customProgressDialog.dismiss();
				showReceiveAnalysisPopup();

				break;
			default:
				break;
			}
		};

	};

	/**
	 * Stores the message for the handler. A failed list request (id 0) posts 4 and shows the retry
	 * popup; the other requests post 1 and show only a toast.
	 */
	@Override
	public void onFailed(String failed, int requestId) {
		this.failed = failed;

		if (requestId == 0) {
			handler.sendEmptyMessage(4);

		} else {
			handler.sendEmptyMessage(1);

		}

	}

	/**
	 * Shows a full-screen popup centred on the title bar. Its OK button reloads page 1 of the
	 * current tab with all lists cleared.
	 */
	private void showRetryPopup() {
		// 加载popupWindow的布局文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(R.layout.popupwindow_http, null, false);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
		TextView txt_ok = contentView.findViewById(R.id.txt_ok);

		txt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				pageNumber = 1;

				if (schoolNotices != null) {
					schoolNotices.clear();
				}
				if (homeworkNotices != null) {
					homeworkNotices.clear();
				}
				if (schoolNoticeModels != null) {
					schoolNoticeModels.clear();
				}
				getSchoolNoticeUsecase(pageNumber, type);


			}
		});

	}

	/**
	 * Shows list, parsed from the last analysis reply, in a new adapter inside a full-screen
	 * popup.
	 */
	private void showReceiveAnalysisPopup() {
		// 加载popupWindow的布局文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(R.layout.popupwindow_notice, null, false);
		popupWindows = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
		NoScrollListView lv_notice = contentView.findViewById(R.id.lv_notice);

		getNoticeReciveAnalysisAdapter = new GetNoticeReciveAnalysisAdapter();

		getNoticeReciveAnalysisAdapter.setContent(this);

		getNoticeReciveAnalysisAdapter.setData(list);
		lv_notice.setAdapter(getNoticeReciveAnalysisAdapter);

	}

}
