/*
 * Shows one student's performance feedback for a week as a list, with a header row of weekdays and
 * a footer holding the weekly total, the change against the week before and a link to give
 * feedback. Three requests go out through Network: the week list (id 0), the comment history (id
 * 1) and the teacher's student list (id 2). onSuccess parses each reply into fields and posts a
 * message to handler, which updates the views on the main thread; onFailed sends errors either to
 * a toast or to a retry popup. The intent extra "feedback" picks the mode: "0" loads the student
 * list first and offers a student picker, while "1" uses the student passed in the intent. The
 * tabs, both pickers, the retry popup and every resume after the first use one order: clear the
 * rows, remove the old header and footer, then request the comments again with the current
 * studentId, nwId, type and teacherId.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lormetor.adapter.FeedbackAdapter;
import com.lormetor.model.FeedbackModel;
import com.lormetor.model.GetNwModel;
import com.lormetor.model.StudentListModel;
import com.lormetor.usecase.GetMyCommentHistoryUsecase;
import com.lormetor.usecase.GetNwListUsecase;
import com.lormetor.usecase.GetStudentListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.WheelView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表现反馈
 */
public class FeedbacktowActivity extends AbActivity implements UseCaseListener {

    /**
     * Views are bound through the AbIocView annotation. Those with a click attribute send their
     * taps to buttonOnClick, which switches on the view id.
     */
    @AbIocView(id = R.id.tvBarTitle)
    TextView tvBarTitle;//标题
    @AbIocView(id = R.id.ivBack,click = "buttonOnClick")
    ImageView ivBack;//返回

    /**
     * Teacher tab. Tapping it sets type to 2 and reloads the comments.
     */
    @AbIocView(id = R.id.relative_teacher,click = "buttonOnClick")
    RelativeLayout relative_teacher;
    @AbIocView(id = R.id.txt_teacher)
    TextView txt_teacher;

    /**
     * Own tab. Tapping it sets type to 1 and reloads the comments.
     */
    @AbIocView(id = R.id.relative_me,click = "buttonOnClick")
    RelativeLayout relative_me;
    @AbIocView(id = R.id.txt_me)
    TextView txt_me;
    /**
     * Markers under the two tabs. buttonOnClick shows the marker of the tapped tab and hides the
     * other.
     */
    @AbIocView(id = R.id.tvTab_me)
    TextView tvTab_me;
    @AbIocView(id = R.id.tvTab_teacher)
    TextView tvTab_teacher;

    /**
     * Sends every use case of this screen. Each reply comes back through onSuccess or onFailed,
     * carrying the request id that was set on it.
     */
    private Network network;
    /**
     * Result of the last connectivity check. It is refreshed before each comment or student
     * request.
     */
    private boolean isNet;
    /**
     * Read once in onCreate from shared preferences. It is sent with both the comment request and
     * the student request.
     */
    private int teacherId;
    private GetMyCommentHistoryUsecase getMyCommentHistoryUsecase;
    private GetNwListUsecase getNwListUsecase;
    /**
     * Shown before the comment and student requests. The handler dismisses it when a result or
     * failure message arrives.
     */
    private CustomProgressDialog customProgressDialog;
    private GetStudentListUsecase getStudentListUsecase;
    /**
     * Created on the first comment load and reused afterwards. Later loads only push new data into
     * it.
     */
    private FeedbackAdapter feedbackAdapter;
    /**
     * Whole reply of the last comment request: total, change, week name, dates, nwId and bzrflag.
     * It stays null until the first successful load.
     */
    private FeedbackModel feedbackModel;
    /**
     * Set by onFailed before it posts message 2 or 4, both of which show it as a toast.
     */
    private String failed;//接口返回的失败信息
    @AbIocView(id = R.id.txt_week_date)
    TextView txt_week_date;//本周日期

    @AbIocView(id = R.id.txt_babyweek,click = "buttonOnClick")
    TextView txt_babyweek;//通过点击这个按钮查看选择周
    @AbIocView(id = R.id.txt_baby_attendancesituation)
    TextView txt_baby_attendancesituation;//宝宝姓名
    @AbIocView(id = R.id.txt_babys,click = "buttonOnClick")
    TextView txt_babys;//通过点击这个按钮查看选择宝宝
    @AbIocView(id = R.id.lv_feedback)
    ListView lv_feedback;//列表
    /**
     * Sent with the student list request and never changed in this class.
     */
    private String whereStr = "";

    /**
     * Replaced whole on each week list reply. The week picker's OK button maps the chosen name
     * back to its nwId through this list.
     */
    private ArrayList<GetNwModel> getNwModels;//存放周数数据的集合
    /**
     * Built by handler message 0, and only when the week list is not empty. While it is null,
     * tapping the week label asks for the list again instead of opening the picker.
     */
    private ArrayList<String> nwlLists;//存放周数字符串数据的集合
    /**
     * Built by handler message 3 from the student list. Until then, tapping the student label
     * requests the list instead of opening the picker.
     */
    private ArrayList<String> studentnames;//存放宝宝字符传数据的集合
    private ArrayList<StudentListModel> studentListModels;//存放宝宝数据的集合

    /**
     * Sent with the comment request. It is 0 until a week is chosen in the week picker.
     */
    private int nwId;//周ID
    /**
     * Student whose comments are loaded. This is the first student of the list in mode "0", the
     * intent's studentId in mode "1", or the student picked in the student picker.
     */
    private int studentId;//学生ID
    private int type;//类型，2为老师标签，1为我的标签
    /**
     * Inflated again on every comment load and added to the list. Callers remove the previous one
     * before asking for new comments, so the list holds only one.
     */
    private View footerView;//添加的列表的尾部
    private View headerView;//添加的列表的头部

    /**
     * Week picker, student picker and retry popup. Each one is built again every time it is shown.
     */
    private PopupWindow popupWindow;//弹出的选择窗口
    private PopupWindow popupWindow1;//弹出的选择窗口
    private PopupWindow popupWindows;
    /**
     * Week the wheel was last scrolled to. It is reset each time the picker opens, so OK can tell
     * whether the wheel moved.
     */
    private String babyweek;//周数
    private String studentname;//宝宝姓名
    /**
     * Rows of the last comment reply, handed to the adapter through setData. Callers clear it
     * before each reload.
     */
    private ArrayList<FeedbackModel.commentList> feedbackModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacktow);
        network = new Network();
        // Created once here and shown again before each later request.
        customProgressDialog = new CustomProgressDialog(FeedbacktowActivity.this, "", R.anim.anim_dialog);//请求数据
        teacherId = AbSharedUtil.getInt(this, "teacherId");// 老师的ID
        // The screen opens on the teacher tab.
        this.type = 2;
        // initView starts either the first student request or the first comment request, depending
        // on the intent.
        initView();
        // The week list is requested at once, with no connectivity check, so the week picker has
        // names to show later.
        getNwListUsecase();
    }

    /**
     * 初始化获取周数
     **/
    private void getNwListUsecase() {
        // Each call makes a new use case object. Request id 0 tells onSuccess to parse the reply
        // as the week list.
        getNwListUsecase = new GetNwListUsecase(this);
        getNwListUsecase.setRequestId(0);
        network.send(getNwListUsecase, 1);
        getNwListUsecase.addListener(this);
    }

    /**
     * 初始化获取反馈信息
     **/
    private void getMyCommentHistoryUsecase() {
        // Connectivity is checked again here, so a network that comes back after start is seen.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        if (isNet) {
            customProgressDialog.show();
            // The request carries the four values that select one page of comments. Pickers and
            // tabs set studentId, nwId or type before calling this method.
            getMyCommentHistoryUsecase = new GetMyCommentHistoryUsecase(this, this.studentId, this.nwId, this.type, this.teacherId);
            // Id 1 sends the reply to the comment branch of onSuccess. On failure it leads to
            // handler message 4, which shows the retry popup.
            getMyCommentHistoryUsecase.setRequestId(1);
            network.send(getMyCommentHistoryUsecase, 1);
            getMyCommentHistoryUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(FeedbacktowActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    /**
     * 获取宝宝的所有数据
     **/
    private void getStudentListUsecase() {
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        if (isNet) {
            customProgressDialog.show();
            getStudentListUsecase = new GetStudentListUsecase(this, this.teacherId, this.whereStr);
            // Id 2 makes onSuccess parse a student list and then post message 3.
            getStudentListUsecase.setRequestId(2);
            network.send(getStudentListUsecase, 1);
            getStudentListUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(FeedbacktowActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    /**
     * 初始化控件
     **/
    private void initView() {
        tvBarTitle.setText(getResources().getString(R.string.performance_feedback));
        // In mode "0" the student list is loaded, and message 3 later starts the comment request
        // for the first student. In mode "1" the student comes from the intent, so the comments
        // are requested at once.
        if (getIntent().getStringExtra("feedback").equals("0")) {
            txt_baby_attendancesituation.setText(getResources().getString(R.string.student) + " 的表现情况：");
            txt_babys.setVisibility(View.VISIBLE);
            this.getStudentListUsecase();
        } else if (getIntent().getStringExtra("feedback").equals("1")) {
            txt_baby_attendancesituation.setText(getIntent().getStringExtra("studentName") + " 的表现情况：");
            // With a fixed student there is nothing to pick, so the picker label is hidden.
            txt_babys.setVisibility(View.GONE);
            this.studentId = getIntent().getIntExtra("studentId", 0);
            this.getMyCommentHistoryUsecase();
        }
        ivBack.setVisibility(View.VISIBLE);
    }
    private boolean first = true;
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already started a load. Only later resumes
        // reload, for example after returning from FeedbackActivity.
        if (!first) {
            // The old header and footer are removed before the reload, because message 1 always
            // adds new ones.
            if (headerView != null) {
                feedbackModels.clear();
                this.lv_feedback.removeHeaderView(headerView);
            }
            if (footerView != null) {
                feedbackModels.clear();
                this.lv_feedback.removeFooterView(footerView);
            }
            this.getMyCommentHistoryUsecase();
        }
        first = false;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:// 获取周数据
                    // Names are copied in order, so index i of nwlLists matches index i of
                    // getNwModels. On an empty week list nwlLists keeps its previous value.
                    if (getNwModels.size() > 0) {
                        nwlLists = new ArrayList<String>();
                        for (int i = 0; i < getNwModels.size(); i++) {
                            String nwName = getNwModels.get(i).getNwName();//周数
                            nwlLists.add(nwName);
                        }
                    }
                    break;
                case 1:/**请求返回数据进行操作**/
                    customProgressDialog.dismiss();
                    // A new footer is inflated on every load. The old one must already have been
                    // removed by the caller.
                    footerView = getLayoutInflater().inflate(R.layout.feedback_foot, null);
                    TextView txt_baby_feedback2 = footerView.findViewById(R.id.txt_baby_feedback2);
                    final ImageView txt_baby_feedback6 = footerView.findViewById(R.id.txt_baby_feedback6);//不进步或者进步的内容
                    TextView txt_baby_feedback5 = footerView.findViewById(R.id.txt_baby_feedback5);//不进步或者进步的数字
                    LinearLayout lv_feedbacks = footerView.findViewById(R.id.lv_feedbacks);
                    TextView txt_feedback = footerView.findViewById(R.id.txt_feedback);
                    TextView txt_1 = footerView.findViewById(R.id.txt_1);
                    // The footer link opens FeedbackActivity for the current studentId, with isme
                    // set to "3".
                    txt_feedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(FeedbacktowActivity.this, FeedbackActivity.class);
                            intent.putExtra("isme", "3");
                            intent.putExtra("studentId", studentId);
                            startActivity(intent);
                        }
                    });
                    // The weekly total is turned into text by appending an empty string.
                    txt_baby_feedback2.setText(feedbackModel.getSunnum() + "");
                    // The trend arrow and number are shown only when there is a first comment row
                    // and none of its five weekdays is "-1". Otherwise both are hidden.
                    if (!feedbackModels.isEmpty() && !feedbackModels.get(0).getCommentMonday().equals("-1") && !feedbackModels.get(0).getCommentTuesday().equals("-1") && !feedbackModels.get(0).getCommentWednesday().equals("-1")
                            && !feedbackModels.get(0).getCommentThursday().equals("-1") && !feedbackModels.get(0).getCommentFriday().equals("-1")) {
                        // The sign of upordown picks the arrow. For example, -2 shows the down
                        // image and "-2", 3 shows the up image and "3", and 0 hides the arrow but
                        // still shows "0".
                        if (feedbackModel.getUpordown() < 0) {
                            // setBackground exists from Jelly Bean on; older devices use
                            // setBackgroundDrawable instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback6.setBackground(getResources().getDrawable(R.drawable.img_performance_down));
                            } else {
                                txt_baby_feedback6.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_performance_down));
                            }
                        } else if (feedbackModel.getUpordown() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback6.setBackground(getResources().getDrawable(R.drawable.img_performance_up));
                            } else {
                                txt_baby_feedback6.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_performance_up));
                            }
                        } else if (feedbackModel.getUpordown() == 0) {
                            txt_baby_feedback6.setVisibility(View.GONE);
                        }
                        txt_baby_feedback5.setText(feedbackModel.getUpordown() + "");
                    } else {
                        txt_baby_feedback6.setVisibility(View.GONE);
                        txt_baby_feedback5.setVisibility(View.GONE);
                    }
                    lv_feedback.addFooterView(footerView);
                    headerView = getLayoutInflater().inflate(R.layout.feedback_head, null);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // The width is in raw pixels of the default display.
                    int width = wm.getDefaultDisplay().getWidth();
                    // 窄屏时缩小表头每天的列宽
                    if (width < 500) {
                        // On a 480-pixel screen, for example, each of the five weekday columns is
                        // set to 78 pixels, 390 in all. At 500 pixels or more the layout's own
                        // widths stay.
                        TextView txt_course_monday = headerView.findViewById(R.id.txt_course_monday);
                        TextView txt_course_tuesday = headerView.findViewById(R.id.txt_course_tuesday);
                        TextView txt_course_wednesday = headerView.findViewById(R.id.txt_course_wednesday);
                        TextView txt_course_thursday = headerView.findViewById(R.id.txt_course_thursday);
                        TextView txt_course_friday = headerView.findViewById(R.id.txt_course_friday);
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) txt_course_monday.getLayoutParams();
                        layoutParams1.width = 78;
                        txt_course_monday.setLayoutParams(layoutParams1);
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) txt_course_tuesday.getLayoutParams();
                        layoutParams2.width = 78;
                        txt_course_tuesday.setLayoutParams(layoutParams2);
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) txt_course_wednesday.getLayoutParams();
                        layoutParams3.width = 78;
                        txt_course_wednesday.setLayoutParams(layoutParams3);
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) txt_course_thursday.getLayoutParams();
                        layoutParams4.width = 78;
                        txt_course_thursday.setLayoutParams(layoutParams4);
                        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) txt_course_friday.getLayoutParams();
                        layoutParams5.width = 78;
                        txt_course_friday.setLayoutParams(layoutParams5);
                    }
                    // A header is added on each load. Callers remove the old one first, so the
                    // list shows only one header.
                    lv_feedback.addHeaderView(headerView);

                    // The adapter is built and attached only once. Later loads reach the else
                    // branch and reuse it.
                    if (feedbackAdapter == null) {
                        feedbackAdapter = new FeedbackAdapter();
                        feedbackAdapter.setContent(FeedbacktowActivity.this);
                        feedbackAdapter.setData(feedbackModels);
                        feedbackAdapter.setnwId(feedbackModel.getNwId());
                        feedbackAdapter.settype(type);
                        feedbackAdapter.setweek(feedbackModel.getNw());
                        feedbackAdapter.setstudentId(studentId);
                        feedbackAdapter.setbzrflag(feedbackModel.getBzrflag());
                        // On the teacher tab the lv_feedbacks block shows only when bzrflag is 1,
                        // and txt_1 is hidden. On the own tab lv_feedbacks is hidden and txt_1 is
                        // shown.
                        if (type == 2) {
                            feedbackAdapter.setIsme("2");
                            txt_babyweek.setText(feedbackModel.getNw());
                            txt_1.setVisibility(View.GONE);
                            if (feedbackModel.getBzrflag() == 1) {
                                lv_feedbacks.setVisibility(View.VISIBLE);
                            } else {
                                lv_feedbacks.setVisibility(View.GONE);
                            }
                        } else if (type == 1) {
                            feedbackAdapter.setIsme("1");
                            txt_babyweek.setText(feedbackModel.getNw());
                            lv_feedbacks.setVisibility(View.GONE);
                            txt_1.setVisibility(View.VISIBLE);
                        }
                        lv_feedback.setAdapter(feedbackAdapter);
                        txt_week_date.setText("本周日期: " + feedbackModel.getBegindate() + "~" + feedbackModel.getEnddate());
                    } else {
                        if (type == 2) {
                            feedbackAdapter.setIsme("2");
                            txt_babyweek.setText(feedbackModel.getNw());
                            txt_1.setVisibility(View.GONE);
                            if (feedbackModel.getBzrflag() == 1) {
                                lv_feedbacks.setVisibility(View.VISIBLE);
                            } else {
                                lv_feedbacks.setVisibility(View.GONE);
                            }
                        } else if (type == 1) {
                            feedbackAdapter.setIsme("1");
                            txt_babyweek.setText(feedbackModel.getNw());
                            lv_feedbacks.setVisibility(View.GONE);
                            txt_1.setVisibility(View.VISIBLE);
                        }
                        feedbackAdapter.setData(feedbackModels);
                        feedbackAdapter.setnwId(feedbackModel.getNwId());
                        feedbackAdapter.settype(type);
                        feedbackAdapter.setweek(feedbackModel.getNw());
                        feedbackAdapter.setstudentId(studentId);
                        feedbackAdapter.setbzrflag(feedbackModel.getBzrflag());
                        feedbackAdapter.notifyDataSetChanged();
                        txt_week_date.setText("本周日期: " + feedbackModel.getBegindate() + "~" + feedbackModel.getEnddate());
                    }
                    break;
                // Failure of the week or student request, including a reply that cannot be parsed,
                // only shows a toast.
                case 2:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbacktowActivity.this, failed);
                    break;
                case 3:
                    customProgressDialog.dismiss();
                    if (studentListModels != null) {
                        if (studentListModels.size() > 0) {
                            customProgressDialog.dismiss();
                            studentnames = new ArrayList<String>();
                            for (int i = 0; i < studentListModels.size(); i++) {
                                String studentName = studentListModels.get(i).getName();
                                studentnames.add(studentName);
                            }
                            // The first student becomes the selection. On an empty list studentId
                            // keeps its old value, and the comment request below still goes out.
                            studentId = studentListModels.get(0).getStudentId();
                            txt_babys.setText(studentListModels.get(0).getName());
                        } else {
                            customProgressDialog.dismiss();
                        }
                        // The comments of a load before this one give way to the new ones.
                        lv_feedback.removeHeaderView(headerView);
                        lv_feedback.removeFooterView(footerView);
                        getMyCommentHistoryUsecase();
                    }
                    break;
                // Failure of the comment request shows a toast and also the retry popup, whose OK
                // button reloads the comments.
                case 4:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbacktowActivity.this, failed);
                    showRetryPopup();
                    break;
            }
        }
    };

    /**
     * Receives taps from views bound with click = "buttonOnClick".
     */
    public void buttonOnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_babyweek:
                // The picker needs week names. Until message 0 builds them, a tap only requests
                // the list again, and a later tap opens the picker.
                if(nwlLists!=null){
                    showWeekPicker();
                }else{
                    getNwListUsecase();
                }
                break;
            case R.id.txt_babys:
                // Same pattern as the week label, using the student names built by message 3.
                if(studentnames!=null){
                    showStudentPicker();
                }else{
                    getStudentListUsecase();
                }

                break;
            case R.id.ivBack:
                finish();
                break;
            // Switching to the teacher tab moves the colours and markers and sets type to 2.
            // studentId and txt_babys are reset to the mode's default student, so a student picked
            // earlier in the picker is dropped.
            case R.id.relative_teacher:
                txt_teacher.setTextColor(getResources().getColor(R.color.green_color));
                txt_me.setTextColor(getResources().getColor(R.color.gray_color));
                tvTab_teacher.setVisibility(View.VISIBLE);
                tvTab_me.setVisibility(View.GONE);
                this.type = 2;
                if (getIntent().getStringExtra("feedback").equals("0")) {
                    if (studentListModels != null && studentListModels.size() > 0) {
                        studentId = studentListModels.get(0).getStudentId();
                        txt_babys.setText(studentListModels.get(0).getName());
                    }
                } else if (getIntent().getStringExtra("feedback").equals("1")) {
                    studentId = getIntent().getIntExtra("studentId", 0);
                    txt_babys.setText(getIntent().getStringExtra("studentName"));
                }
                // Clearing the rows and removing the header and footer before the request keeps
                // message 1 from stacking a second pair.
                if (headerView != null) {
                    feedbackModels.clear();
                    this.lv_feedback.removeHeaderView(headerView);
                }
                if (footerView != null) {
                    feedbackModels.clear();
                    this.lv_feedback.removeFooterView(footerView);
                }
                this.getMyCommentHistoryUsecase();
                break;
            // Same steps as the teacher tab, with type set to 1.
            case R.id.relative_me:
                txt_teacher.setTextColor(getResources().getColor(R.color.gray_color));
                txt_me.setTextColor(getResources().getColor(R.color.green_color));
                tvTab_teacher.setVisibility(View.GONE);
                tvTab_me.setVisibility(View.VISIBLE);
                this.type = 1;
                if (getIntent().getStringExtra("feedback").equals("0")) {
                    if (studentListModels != null && studentListModels.size() > 0) {
                        studentId = studentListModels.get(0).getStudentId();
                        txt_babys.setText(studentListModels.get(0).getName());
                    }
                } else if (getIntent().getStringExtra("feedback").equals("1")) {
                    studentId = getIntent().getIntExtra("studentId", 0);
                    txt_babys.setText(getIntent().getStringExtra("studentName"));
                }
                if (headerView != null) {
                    feedbackModels.clear();
                    this.lv_feedback.removeHeaderView(headerView);
                }
                if (footerView != null) {
                    feedbackModels.clear();
                    this.lv_feedback.removeFooterView(footerView);
                }
                this.getMyCommentHistoryUsecase();
                break;
        }
    }

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // Every response is expected to wrap its payload in a "data" object. A missing key
            // throws JSONException, which is handled as a failed request.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
            if (requestId == 0) {//获取周数请求返回数据
                // Each entry becomes one GetNwModel with its id and display name, kept in reply
                // order.
                JSONArray nwArray = jsonObject.getJSONArray("nwList");
                getNwModels = new ArrayList<GetNwModel>();
                for (int i = 0; i < nwArray.length(); i++) {
                    JSONObject getNwModelObj = nwArray.getJSONObject(i);
                    GetNwModel getNwModel = new GetNwModel();
                    getNwModel.setNwId(getNwModelObj.getInt("nwId"));//本周时间的周数
                    getNwModel.setNwName(getNwModelObj.getString("nwName"));//周数内容
                    getNwModels.add(getNwModel);
                }
                handler.sendEmptyMessage(0);
            } else if (requestId == 1) {//获取反馈信息请求返回数据
                // A fresh model and row list are made for each reply, so nothing of the previous
                // week stays. Inside the loop, a local with the same name stands for one row;
                // after the loop, feedbackModel is the field again.
                feedbackModel = new FeedbackModel();
                JSONArray commentListArray = jsonObject.getJSONArray("commentList");//data中的数组对象
                feedbackModels = new ArrayList<FeedbackModel.commentList>();
                for (int i = 0; i < commentListArray.length(); i++) {
                    // commentList对象的循环对象
                    JSONObject commentListObj = commentListArray.getJSONObject(i);
                    FeedbackModel.commentList feedbackModel = new FeedbackModel.commentList();
                    // Each row holds its five weekday values as strings, plus its comment type id
                    // and name. Any missing key throws and turns the whole reply into a failure.
                    feedbackModel.setCommentFriday(commentListObj.getString("commentFriday"));// 反馈的周五
                    feedbackModel.setCommentMonday(commentListObj.getString("commentMonday"));// 反馈的周一
                    feedbackModel.setCommentThursday(commentListObj.getString("commentThursday"));// 反馈的周四
                    feedbackModel.setCommentTuesday(commentListObj.getString("commentTuesday"));// 反馈的周二
                    feedbackModel.setCommentType(commentListObj.getInt("commentType"));
                    feedbackModel.setCommentTypeName(commentListObj.getString("commentTypeName"));
                    feedbackModel.setCommentWednesday(commentListObj.getString("commentWednesday"));// 反馈的周三
                    feedbackModels.add(feedbackModel);
                }
                feedbackModel.setCommentLists(feedbackModels);// 集合
                // These week-level values are read from data itself, next to commentList.
                feedbackModel.setSunnum(jsonObject.getInt("sunnum"));
                feedbackModel.setUpordown(jsonObject.getInt("upordown"));// 比上周上升或下降
                feedbackModel.setNw(jsonObject.getString("nw"));// 周数
                feedbackModel.setBegindate(jsonObject.getString("beginDate"));
                feedbackModel.setEnddate(jsonObject.getString("endDate"));
                feedbackModel.setNwId(jsonObject.getInt("nwId"));//这一周的nwId
                feedbackModel.setBzrflag(jsonObject.getInt("bzrflag"));//是否是班主任
                // An empty comment list is shown too, with its header and footer and no rows.
                handler.sendEmptyMessage(1);
            }else if(requestId == 2){
                // Each student entry keeps name, id, picture url and phone, but this screen only
                // uses name and id.
                JSONArray studentListModelsarray = jsonObject.getJSONArray("list");
                studentListModels = new ArrayList<StudentListModel>();
                for (int i = 0; i < studentListModelsarray.length(); i++) {
                    JSONObject studentListModelsarrayOdj = studentListModelsarray.getJSONObject(i);
                    StudentListModel studentListModel = new StudentListModel();
                    studentListModel.setHeadimgurl(studentListModelsarrayOdj.getString("headimgurl"));//学生头像
                    studentListModel.setName(studentListModelsarrayOdj.getString("name"));//学生姓名
                    studentListModel.setStudentId(studentListModelsarrayOdj.getInt("studentId"));//学生ID
                    studentListModel.setTel(studentListModelsarrayOdj.getString("tel"));//学生电话
                    studentListModels.add(studentListModel);
                }
                handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            // Any parse error becomes a failure with a fixed message. Request 1 therefore gets the
            // retry popup, and the other requests get a toast.
            e.printStackTrace();
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        this.failed = failed;
        if(requestId == 1){
            handler.sendEmptyMessage(4);
        }else{
            handler.sendEmptyMessage(2);
        }
    }

    /**展示周数选择框**/
    private void showWeekPicker() {
        // Cleared so that OK can tell whether the wheel was moved after the picker opened.
        babyweek = "";
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popuppwindow_dialog, null);
        // A full-screen focusable popup. The BitmapDrawable background lets a touch outside the
        // content dismiss it.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(txt_babyweek, Gravity.CENTER, 0, 0);
        final WheelView wv1 = popupView.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        TextView txt_no = popupView.findViewById(R.id.txt_no);
        txt_dialogtitle.setText(getResources().getString(R.string.the_first_few_weeks));//请选择周数
        wv1.setOffset(2);
        wv1.setItems(nwlLists);
        // The wheel starts on the week shown now. If names repeat, the last match wins, because
        // the loop does not break.
        if (feedbackModel != null) {
            for (int j = 0; j < nwlLists.size(); j++) {
                if (feedbackModel.getNw().equals(nwlLists.get(j))) {
                    wv1.setSelection(j);
                }
            }
        }
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                babyweek = item;
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // feedbackModel is only set after a successful comment load. Before that, OK
                // without scrolling has no week to keep and reloads the week asked for last.
                if ("".equals(babyweek) && feedbackModel != null) {
                    babyweek = feedbackModel.getNw();
                }
                // Maps the chosen name back to its nwId. With duplicate names the last one counts;
                // with no match, nwId keeps its old value.
                for (int i = 0; i < getNwModels.size(); i++) {
                    if (babyweek.equals(getNwModels.get(i).getNwName())) {
                        nwId = getNwModels.get(i).getNwId();
                    }
                }
                if (headerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeHeaderView(headerView);
                }
                if (footerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeFooterView(footerView);
                }
                // The reload uses the nwId set just above, and then the popup is dismissed.
                getMyCommentHistoryUsecase();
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
    /**展示学生选择框**/
    private void showStudentPicker() {
        // Works like the week picker, but an untouched wheel falls back to the name currently
        // shown on txt_babys.
        studentname = "";
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView1 = mLayoutInflater.inflate(R.layout.popuppwindow_dialog, null);
        popupWindow1 = new PopupWindow(popupView1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(txt_babys, Gravity.CENTER, 0, 0);
        final WheelView wv2 = popupView1.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle1 = popupView1.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok1 = popupView1.findViewById(R.id.txt_ok);
        TextView txt_no1 = popupView1.findViewById(R.id.txt_no);
        txt_dialogtitle1.setText(getResources().getString(R.string.student));
        wv2.setOffset(2);
        wv2.setItems(studentnames);
        // Preselects the student now shown. With repeated names the last index wins.
        for (int i = 0; i < studentnames.size(); i++) {
            if (txt_babys.getText().toString().equals(studentnames.get(i))) {
                wv2.setSelection(i);
            }
        }
        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                studentname = item;
            }
        });
        txt_ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("".equals(studentname)) {
                    studentname = txt_babys.getText().toString();
                }
                txt_babys.setText(studentname);
                // Name-to-id lookup. Students who share a name resolve to the last one in the
                // list.
                for (int i = 0; i < studentListModels.size(); i++) {
                    if (studentname.equals(studentListModels.get(i).getName())) {
                        studentId = studentListModels.get(i).getStudentId();
                    }
                }
                if (headerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeHeaderView(headerView);
                }
                if (footerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeFooterView(footerView);
                }
                getMyCommentHistoryUsecase();
                popupWindow1.dismiss();
            }
        });
        txt_no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    //请求接口失败后弹出提示
    private void showRetryPopup() {
        // Built from the popupwindow_http layout, with only its OK button wired. OK dismisses the
        // popup and reloads the comments with the same studentId, nwId and type.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_http, null);
        popupWindows = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        popupWindows.showAtLocation(tvBarTitle, Gravity.CENTER, 0, 0);
        final TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
                if (headerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeHeaderView(headerView);
                }
                if (footerView != null) {
                    feedbackModels.clear();
                    lv_feedback.removeFooterView(footerView);
                }
                getMyCommentHistoryUsecase();
            }
        });
    }
}
