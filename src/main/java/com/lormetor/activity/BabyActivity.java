/*
 * Loads one student's profile by studentId and shows the name, code, class, watch number and
 * photo. The screen then serves as a hub that opens related screens for that student. The single
 * profile request reports through the callbacks, which store the JSON and post to a Handler. The
 * Handler fills the views and records studentName, which the navigation clicks require before they
 * start anything.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.usecase.GetStudentUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.HttpPopupUtil;
import com.lormetor.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生详情，以及去往成绩、个性指数、表现反馈、考勤、家长电话
 */
public class BabyActivity extends AbActivity implements UseCaseListener {
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.iv_head)
    CircleImageView iv_head;
    @AbIocView(id = R.id.txt_name)
    TextView txt_name;
    @AbIocView(id = R.id.txt_code)
    TextView txt_code;
    @AbIocView(id = R.id.txt_class)
    TextView txt_class;
    @AbIocView(id = R.id.txt_tel)
    TextView txt_tel;
    @AbIocView(id = R.id.lt_results, click = "buttonOnClick")
    LinearLayout lt_results;
    @AbIocView(id = R.id.lt_indices, click = "buttonOnClick")
    LinearLayout lt_indices;
    @AbIocView(id = R.id.lt_feedback, click = "buttonOnClick")
    LinearLayout lt_feedback;
    @AbIocView(id = R.id.lt_attendance, click = "buttonOnClick")
    LinearLayout lt_attendance;
    @AbIocView(id = R.id.lt_parents, click = "buttonOnClick")
    LinearLayout lt_parents;
    private Network network;
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    /**
     * Taken from the intent with a default of 0, and forwarded unchanged to every screen opened
     * from here.
     */
    private int studentId;
    /**
     * Stays null until the profile has loaded; it gates navigation and is passed on together with
     * studentId.
     */
    private String studentName;
    private JSONObject student;
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        studentId = getIntent().getIntExtra("studentId", 0);
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.student_details));
        getStudentUsecase();
    }

    /**
     * Also called from the retry popup, so it may run several times; each call builds a new use
     * case with request id 0.
     */
    private void getStudentUsecase() {
        if (isNet) {
            customProgressDialog.show();
            GetStudentUsecase getStudentUsecase = new GetStudentUsecase(this, studentId);
            getStudentUsecase.setRequestId(0);
            network.send(getStudentUsecase, 1);
            getStudentUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    public void buttonOnClick(View v) {
        Intent intent = null;
        // Each row picks a target screen; the attendance row passes "1", which AttendanceActivity
        // treats as single-student mode, and the indices and feedback rows pass their own "1" mode
        // extras.
        switch (v.getId()) {
            case R.id.ivBack:
                // Returns rather than breaks, so the back button never reaches the startActivity
                // step below.
                finish();
                return;
            case R.id.lt_results:// 成绩
                intent = new Intent(this, PerformanceActivity.class);
                break;
            case R.id.lt_indices:// 个性指数
                intent = new Intent(this, IndicesActivity.class).putExtra("indices", "1");
                break;
            case R.id.lt_feedback:// 表现反馈
                intent = new Intent(this, FeedbacktowActivity.class).putExtra("feedback", "1");
                break;
            case R.id.lt_attendance:// 考勤
                intent = new Intent(this, AttendanceActivity.class).putExtra("attendance", "1");
                break;
            case R.id.lt_parents:// 家长电话
                intent = new Intent(this, ParentsPhoneActivity.class);
                break;
        }
        // 学生信息加载完成后才能进入
        if (studentName != null) {
            // Every target receives the same two extras, studentId and studentName.
            startActivity(intent.putExtra("studentId", studentId).putExtra("studentName", studentName));
        }
    }

    /**
     * Created on the main thread during construction, so view updates run there; what 0 is success
     * and any other value is failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            customProgressDialog.dismiss();
            if (msg.what == 0) {
                // optString returns an empty string for missing keys, so a partial profile still
                // displays, and an empty name still counts as loaded because it is not null.
                studentName = student.optString("name");
                txt_name.setText(studentName);
                txt_code.setText(getResources().getString(R.string.student_code) + ": " + student.optString("code"));
                txt_class.setText(getResources().getString(R.string.class_tab) + ": " + student.optString("className"));
                txt_tel.setText(getResources().getString(R.string.watch_tel) + student.optString("tel"));
                // The image address is imageUrl with headimgurl appended, so a value such as
                // "head/1.jpg" is fetched from the image server by ImageLoader.
                ImageLoader.getInstance().displayImage(UrlBaseUsecase.imageUrl + student.optString("headimgurl"), iv_head);
            } else {
                AbToastUtil.showToast(BabyActivity.this, failed);
                // The retry popup, anchored on the title, simply repeats the profile request.
                HttpPopupUtil.show(BabyActivity.this, txtTitle, new Runnable() {
                    @Override
                    public void run() {
                        getStudentUsecase();
                    }
                });
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // The data object is stored before the message is sent because the Handler reads the
            // field; a missing data object becomes a failure.
            student = new JSONObject(success).getJSONObject("data");
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        this.failed = failed;
        handler.sendEmptyMessage(1);
    }
}
