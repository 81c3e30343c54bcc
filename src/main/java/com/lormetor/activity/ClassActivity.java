/*
 * Lists the teacher's students, and a tap does one of two things depending on the ispositioning
 * extra. With "0" it shows the student's watch location; with any other value it places a call to
 * the watch. Calling takes two steps: the server is first asked whether the student is in class,
 * and only when not does a second request fetch the watch number, after which an ACTION_CALL
 * intent is started. Each reply is parsed in onSuccess into a field, then a message whose number
 * equals the request id is posted. Failures post 4, and only a failed list load offers a retry.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.ManageBabysAdapter;
import com.lormetor.model.StudentListModel;
import com.lormetor.usecase.CheckClassTimeUsecase;
import com.lormetor.usecase.GetStudentListUsecase;
import com.lormetor.usecase.GetStudentLocUsecase;
import com.lormetor.usecase.GetStudentTelUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.HttpPopupUtil;
import com.lormetor.view.AlertDialogShow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级学生：定点查阅（ispositioning 为 "0"）或拨打手表电话（"1"）
 */
public class ClassActivity extends AbActivity implements UseCaseListener {
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.lv_class)
    ListView lv_class;
    private Network network;
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    /**
     * "0" means location lookup and any other value means calling; this drives both the title and
     * the adapter.
     */
    private String ispositioning;
    private ManageBabysAdapter manageBabysAdapter;
    private ArrayList<StudentListModel> studentListModels;
    /**
     * Set on each tap before its request and read later by the dialog title and the follow-up
     * number lookup, so a second tap overwrites it.
     */
    private StudentListModel student;// 点击的学生
    private String location;// 手表位置
    private String classTime;// 当前上课时间
    private String tel;// 手表号码
    private String failed;
    /**
     * Id of the last failed request, read by the retry action.
     */
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        ispositioning = getIntent().getStringExtra("ispositioning");
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(
                ispositioning.equals("0") ? R.string.positioning_tv : R.string.call_tv));
        manageBabysAdapter = new ManageBabysAdapter();
        manageBabysAdapter.setContent(this);
        manageBabysAdapter.setIspositioning(ispositioning);
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row indexes studentListModels directly, which matches the adapter's
                // data after message 0.
                student = studentListModels.get(position);
                // The isNet check comes after the student is picked, so an offline tap still
                // records the selection but only shows a toast.
                if (!isNet) {
                    AbToastUtil.showToast(ClassActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
                } else if (ispositioning.equals("0")) {
                    customProgressDialog.show();
                    GetStudentLocUsecase getStudentLocUsecase = new GetStudentLocUsecase(ClassActivity.this, student.getStudentId());
                    getStudentLocUsecase.setRequestId(1);
                    network.send(getStudentLocUsecase, 1);
                    getStudentLocUsecase.addListener(ClassActivity.this);
                } else {
                    customProgressDialog.show();
                    CheckClassTimeUsecase checkClassTimeUsecase = new CheckClassTimeUsecase(ClassActivity.this, student.getStudentId());
                    checkClassTimeUsecase.setRequestId(2);
                    network.send(checkClassTimeUsecase, 1);
                    checkClassTimeUsecase.addListener(ClassActivity.this);
                }
            }
        });
        getStudentListUsecase();
    }

    private void getStudentListUsecase() {
        if (isNet) {
            customProgressDialog.show();
            // teacherId comes from shared preferences, and the third argument is sent as an empty
            // string.
            GetStudentListUsecase getStudentListUsecase = new GetStudentListUsecase(this, AbSharedUtil.getInt(this, "teacherId"), "");
            getStudentListUsecase.setRequestId(0);
            network.send(getStudentListUsecase, 1);
            getStudentListUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    public void buttonOnClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * requestId：0 学生列表，1 手表位置，2 是否在上课，3 手表号码
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created during construction on the main thread, so dialogs, the call intent and
            // toasts run there; the progress dialog is dismissed for every message.
            customProgressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    manageBabysAdapter.setData(studentListModels);
                    lv_class.setAdapter(manageBabysAdapter);
                    break;
                case 1:
                    new AlertDialog.Builder(ClassActivity.this).setTitle(student.getName())
                            .setMessage(location).setPositiveButton(R.string.ok, null).show();
                    break;
                case 2:
                    // AlertDialogShow receives the class time text; constructing it is all this
                    // branch does, so no call is placed while the student is in class.
                    new AlertDialogShow(ClassActivity.this, classTime);
                    break;
                case 3:
                    // The number is placed after "tel:" as is; ACTION_CALL dials directly and
                    // needs the call permission granted to the app.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                    break;
                case 4:
                    AbToastUtil.showToast(ClassActivity.this, failed);
                    HttpPopupUtil.show(ClassActivity.this, txtTitle, new Runnable() {
                        @Override
                        public void run() {
                            // Only the list load is retried; failed location, class-check or
                            // number lookups just leave the toast.
                            if (requestId == 0) {
                                getStudentListUsecase();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // Each reply must carry a data object; missing keys or wrong types throw and are
            // reported as a failure under the same request id.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
            if (requestId == 0) {
                JSONArray array = jsonObject.getJSONArray("list");
                studentListModels = new ArrayList<StudentListModel>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject studentObj = array.getJSONObject(i);
                    StudentListModel studentListModel = new StudentListModel();
                    studentListModel.setHeadimgurl(studentObj.getString("headimgurl"));
                    studentListModel.setName(studentObj.getString("name"));
                    studentListModel.setStudentId(studentObj.getInt("studentId"));
                    studentListModel.setTel(studentObj.getString("tel"));
                    studentListModels.add(studentListModel);
                }
                handler.sendEmptyMessage(0);
            } else if (requestId == 1) {
                // The location text is the address, a newline, then the location_time label
                // followed by the time, giving an address line above a timestamp line.
                location = jsonObject.getString("address") + "\n" + getResources().getString(R.string.location_time)
                        + jsonObject.getString("time");
                handler.sendEmptyMessage(1);
            } else if (requestId == 2) {
                // Only an inClass value of exactly 1 blocks the call; every other integer leads to
                // the number lookup.
                if (jsonObject.getInt("inClass") == 1) {
                    classTime = jsonObject.getString("classTime");
                    handler.sendEmptyMessage(2);
                } else {
                    // 不在上课：查询手表号码后拨打
                    GetStudentTelUsecase getStudentTelUsecase = new GetStudentTelUsecase(this, student.getStudentId());
                    // The follow-up is sent from inside this callback for the same selected
                    // student, and its reply comes back here as request id 3.
                    getStudentTelUsecase.setRequestId(3);
                    network.send(getStudentTelUsecase, 1);
                    getStudentTelUsecase.addListener(this);
                }
            } else if (requestId == 3) {
                // The message is posted only after tel is stored, so the Handler dials the number
                // from this reply.
                tel = jsonObject.getString("tel");
                handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        this.failed = failed;
        this.requestId = requestId;
        handler.sendEmptyMessage(4);
    }
}
