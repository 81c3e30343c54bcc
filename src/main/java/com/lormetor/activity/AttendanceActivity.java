/*
 * Shows attendance for the current week in one of two modes, chosen by the attendance extra. In
 * mode "0" the teacher's class analysis goes into the expandable list. Any other value loads one
 * student's days into the plain list, where tapping a day fetches that day's detail. Request ids
 * 0, 1 and 2 name the class, student and detail requests; onSuccess parses each reply into a field
 * and posts a message with the same number, while failures post 3. The Handler builds adapters or
 * a dialog on the main thread and offers a retry for the week requests.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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
import com.lormetor.adapter.AttendanceAdapter;
import com.lormetor.adapter.GetAttendAnalysisAdapter;
import com.lormetor.model.AttendDetailModel;
import com.lormetor.model.GetAllAttendModel;
import com.lormetor.model.GetattendanalysisModel;
import com.lormetor.usecase.GetAllAttendUsecase;
import com.lormetor.usecase.GetAttendAnalysisUsecase;
import com.lormetor.usecase.GetAttendDetailUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.HttpPopupUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤：attendance 为 "0" 时是班级本周的考勤分析，为 "1" 时是一个学生本周每天的考勤，点击某天查看当天详情
 */
public class AttendanceActivity extends AbActivity implements UseCaseListener {
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.txt_attendance)
    TextView txt_attendance;
    @AbIocView(id = R.id.elv_attendance)
    ExpandableListView elv_attendance;
    @AbIocView(id = R.id.lv_attendance)
    ListView lv_attendance;
    private Network network;
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    /**
     * "0" selects class mode; any other value, including the "1" sent from the student screen,
     * selects student mode.
     */
    private String attendance;
    /**
     * Defaults to 0 when the extra is absent; used both for the week request and for day detail
     * requests.
     */
    private int studentId;
    private ArrayList<GetattendanalysisModel> getattendanalysisModels;
    private ArrayList<GetAllAttendModel.weekAttendList> weekAttendLists;
    private AttendDetailModel attendDetailModel;
    private String failed;
    /**
     * Id of the last failed request, read by the retry action to decide whether to reload.
     */
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        attendance = getIntent().getStringExtra("attendance");
        studentId = getIntent().getIntExtra("studentId", 0);
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.attendance_tv));
        // Positions map straight onto weekAttendLists, the same list the adapter shows, so a tap
        // can only happen after message 1 has filled it.
        lv_attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getAttendDetailUsecase(weekAttendLists.get(position).getDate());
            }
        });
        // Only the list that belongs to the chosen mode stays visible; the other one is hidden.
        if (attendance.equals("0")) {
            txt_attendance.setText(getResources().getString(R.string.class_attendance));
            lv_attendance.setVisibility(View.GONE);
        } else {
            txt_attendance.setText(getIntent().getStringExtra("studentName") + " " + getResources().getString(R.string.week_attendance));
            elv_attendance.setVisibility(View.GONE);
        }
        getAttendUsecase();
    }

    /** 本周（nwId 为 0）的班级考勤分析或学生考勤 */
    private void getAttendUsecase() {
        // Both modes share the progress dialog, and the Handler dismisses it on every message,
        // success or failure.
        if (isNet) {
            customProgressDialog.show();
            if (attendance.equals("0")) {
                GetAttendAnalysisUsecase getAttendAnalysisUsecase =
                        new GetAttendAnalysisUsecase(this, 0, AbSharedUtil.getInt(this, "teacherId"));
                getAttendAnalysisUsecase.setRequestId(0);
                network.send(getAttendAnalysisUsecase, 1);
                getAttendAnalysisUsecase.addListener(this);
            } else {
                GetAllAttendUsecase getAllAttendUsecase = new GetAllAttendUsecase(this, 0, studentId);
                getAllAttendUsecase.setRequestId(1);
                network.send(getAllAttendUsecase, 1);
                getAllAttendUsecase.addListener(this);
            }
        } else {
            AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    /**
     * Detail lookups reuse studentId and pass the date string exactly as received in the week
     * list, so the server's date format goes back unchanged.
     */
    private void getAttendDetailUsecase(String date) {
        if (isNet) {
            customProgressDialog.show();
            GetAttendDetailUsecase getAttendDetailUsecase = new GetAttendDetailUsecase(this, studentId, date);
            getAttendDetailUsecase.setRequestId(2);
            network.send(getAttendDetailUsecase, 1);
            getAttendDetailUsecase.addListener(this);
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
     * Created during construction on the main thread, so each branch runs there whatever thread
     * delivered the callback; every branch first dismisses the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            customProgressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    // A new adapter is built for each reply, so a reload replaces the whole list
                    // rather than merging into it.
                    GetAttendAnalysisAdapter getAttendAnalysisAdapter = new GetAttendAnalysisAdapter();
                    getAttendAnalysisAdapter.setContent(AttendanceActivity.this);
                    getAttendAnalysisAdapter.setData(getattendanalysisModels);
                    elv_attendance.setAdapter(getAttendAnalysisAdapter);
                    break;
                case 1:
                    AttendanceAdapter attendanceAdapter = new AttendanceAdapter();
                    attendanceAdapter.setContent(AttendanceActivity.this);
                    attendanceAdapter.setData(weekAttendLists);
                    lv_attendance.setAdapter(attendanceAdapter);
                    break;
                case 2:
                    // An empty leavePeriod adds nothing. Otherwise it is a 1-based index into
                    // leave_periods, so "2" picks element 1, followed by the leave type and reason
                    // on a new line after the punch times.
                    String leave = attendDetailModel.getLeavePeriod().equals("") ? ""
                            : "\n" + getResources().getStringArray(R.array.leave_periods)[Integer.parseInt(attendDetailModel.getLeavePeriod()) - 1]
                            + " " + attendDetailModel.getLeaveType() + "：" + attendDetailModel.getReason();
                    // The dialog title is the date from the detail reply, and attend_detail
                    // receives the four times in the order morning in, morning out, noon in, noon
                    // out.
                    new AlertDialog.Builder(AttendanceActivity.this).setTitle(attendDetailModel.getDate())
                            .setMessage(getResources().getString(R.string.attend_detail, attendDetailModel.getMorningIn(),
                                    attendDetailModel.getMoringOut(), attendDetailModel.getNoonIn(), attendDetailModel.getNoonOut()) + leave)
                            .setPositiveButton(R.string.ok, null).show();
                    break;
                case 3:
                    AbToastUtil.showToast(AttendanceActivity.this, failed);
                    // The popup is anchored to the title view; its retry reruns the week request
                    // for the current mode, while a failed day detail (id 2) is not retried from
                    // here.
                    HttpPopupUtil.show(AttendanceActivity.this, txtTitle, new Runnable() {
                        @Override
                        public void run() {
                            if (requestId != 2) {
                                getAttendUsecase();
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
            // Every reply must wrap its payload in a data object; a missing key or a wrong type
            // throws JSONException, which is reported as a failure with the same request id.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
            if (requestId == 0) {
                // Class analysis: each list entry is a week label with listdates, and each period
                // in it carries the three integer counts numstatue0 to numstatue2.
                JSONArray array = jsonObject.getJSONArray("list");
                getattendanalysisModels = new ArrayList<GetattendanalysisModel>();
                for (int i = 0; i < array.length(); i++) {
                    GetattendanalysisModel getattendanalysisModel = new GetattendanalysisModel();
                    getattendanalysisModel.setWeek(array.getJSONObject(i).getString("week"));
                    JSONArray periods = array.getJSONObject(i).getJSONArray("listdates");
                    ArrayList<GetattendanalysisModel.listdate> listdates = new ArrayList<GetattendanalysisModel.listdate>();
                    for (int j = 0; j < periods.length(); j++) {
                        GetattendanalysisModel.listdate listdate = new GetattendanalysisModel.listdate();
                        listdate.setPeriod(periods.getJSONObject(j).getString("period"));
                        listdate.setNumstatue0(periods.getJSONObject(j).getInt("numstatue0"));
                        listdate.setNumstatue1(periods.getJSONObject(j).getInt("numstatue1"));
                        listdate.setNumstatue2(periods.getJSONObject(j).getInt("numstatue2"));
                        listdates.add(listdate);
                    }
                    getattendanalysisModel.setListdates(listdates);
                    getattendanalysisModels.add(getattendanalysisModel);
                }
                // The message is sent only after the whole array is parsed, so the Handler never
                // sees a half-built list.
                handler.sendEmptyMessage(0);
            } else if (requestId == 1) {
                JSONArray array = jsonObject.getJSONArray("list");
                weekAttendLists = new ArrayList<GetAllAttendModel.weekAttendList>();
                for (int i = 0; i < array.length(); i++) {
                    GetAllAttendModel.weekAttendList weekAttendList = new GetAllAttendModel.weekAttendList();
                    weekAttendList.setWeek(array.getJSONObject(i).getString("week"));
                    weekAttendList.setDate(array.getJSONObject(i).getString("date"));
                    // Each day holds its punch records under attendList, each with an integer
                    // statue and a time string.
                    JSONArray punches = array.getJSONObject(i).getJSONArray("attendList");
                    ArrayList<GetAllAttendModel.attendList> attendLists = new ArrayList<GetAllAttendModel.attendList>();
                    for (int j = 0; j < punches.length(); j++) {
                        GetAllAttendModel.attendList attendList = new GetAllAttendModel.attendList();
                        attendList.setStatue(punches.getJSONObject(j).getInt("statue"));
                        attendList.setTime(punches.getJSONObject(j).getString("time"));
                        attendLists.add(attendList);
                    }
                    weekAttendList.setAttendLists(attendLists);
                    weekAttendLists.add(weekAttendList);
                }
                handler.sendEmptyMessage(1);
            } else if (requestId == 2) {
                // All eight fields are required strings here; leavePeriod may be empty, which the
                // Handler treats as no leave.
                attendDetailModel = new AttendDetailModel();
                attendDetailModel.setDate(jsonObject.getString("date"));
                attendDetailModel.setMorningIn(jsonObject.getString("morningIn"));
                attendDetailModel.setMoringOut(jsonObject.getString("moringOut"));
                attendDetailModel.setNoonIn(jsonObject.getString("noonIn"));
                attendDetailModel.setNoonOut(jsonObject.getString("noonOut"));
                attendDetailModel.setLeavePeriod(jsonObject.getString("leavePeriod"));
                attendDetailModel.setLeaveType(jsonObject.getString("leaveType"));
                attendDetailModel.setReason(jsonObject.getString("reason"));
                handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            // On a parse error no success message is sent; the shared failure path reports it
            // instead.
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        this.failed = failed;
        // Stored so that the retry action in message 3 knows which request failed.
        this.requestId = requestId;
        handler.sendEmptyMessage(3);
    }
}
