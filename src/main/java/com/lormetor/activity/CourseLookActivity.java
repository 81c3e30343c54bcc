/*
 * Shows the teacher's weekly timetable and lets them look up and phone the teacher of a chosen
 * lesson. onCreate checks connectivity once, then sends the schedule request with request id 0.
 * onSuccess parses the response into courseLookModel and allCourseDatas, and posts message 0 so
 * the handler builds the list header and binds the adapter. Tapping a lesson in the adapter stores
 * its name and id and sends the course-teacher request with request id 1; its result fills
 * teacherName and teacherTel, and message 2 opens the call popup. Any failure goes through
 * onFailed as message 1, which shows a toast and a retry popup that always repeats the schedule
 * request.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.CourseLookAdapter;
import com.lormetor.model.CourseLookModel;
import com.lormetor.usecase.GetCourseTeacherUsecase;
import com.lormetor.usecase.GetScheduleUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseLookActivity extends AbActivity implements UseCaseListener {
    /**
     * Shown when a request is sent and dismissed by each of the handler's three branches, so every
     * outcome closes it.
     */
    private CustomProgressDialog customProgressDialog;
    private Network network;
    /**
     * Read only once in onCreate, so later requests and retries use this value even if
     * connectivity changes afterwards.
     */
    private boolean isNet;
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;
    @AbIocView(click = "buttonOnClick", id = R.id.ivBack)
    ImageView ivBack;
    @AbIocView(id = R.id.lv_courselook)
    ListView lv_courselook;
    @AbIocView(id = R.id.txt_babyclass)
    TextView txt_babyclass;
    /**
     * Read from shared preferences under "teacherId" and sent with every schedule request.
     */
    private int teacherId;
    private CourseLookAdapter courseLookAdapter;
    private GetScheduleUsecase getScheduleUsecase;
    /**
     * Rebuilt as a new list on each schedule response, so a retried load replaces the rows instead
     * of appending to them.
     */
    private ArrayList<CourseLookModel.allCourseData> allCourseDatas;
    /**
     * Holds the header now attached to the list, so the next successful load can remove it before
     * adding a new one.
     */
    private View headerView;
    /**
     * Written by onFailed just before message 1 is posted; the handler shows it as the toast text.
     */
    private String failed;
    private GetCourseTeacherUsecase getCourseTeacherUsecase;
    private PopupWindow popupWindow;
    /**
     * teacherName and teacherTel are set from the request-1 response before message 2 is posted,
     * and the popup reads them.
     */
    private String teacherName;
    private String teacherTel;
    /**
     * Set by the adapter's selection callback and sent as the course id of the course-teacher
     * request.
     */
    private String selectedCourseId;
    private PopupWindow popupWindows;
    private String selectedCourse;
    /**
     * Set only while parsing a schedule response; the handler reads its studentClass for the class
     * label.
     */
    private CourseLookModel courseLookModel;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgressDialog.dismiss();
                    txt_babyclass.setText(courseLookModel.getStudentClass());
                    // The header view is inflated anew on each successful load, so the one of an
                    // earlier load is removed first and a retry that succeeds adds no second one.
                    lv_courselook.removeHeaderView(headerView);
                    headerView = getLayoutInflater().inflate(R.layout.courselook_head, null);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    // getWidth returns pixels. On a display narrower than 500 px, the time column
                    // and the five weekday columns are each fixed at 78 px. For example, on a 480
                    // px display the six columns take 6 × 78 = 468 px.
                    if (width < 500) {
                        TextView txt_coursetime = headerView.findViewById(R.id.txt_coursetime);
                        TextView txt_course_monday = headerView.findViewById(R.id.txt_course_monday);
                        TextView txt_course_tuesday = headerView.findViewById(R.id.txt_course_tuesday);
                        TextView txt_course_wednesday = headerView.findViewById(R.id.txt_course_wednesday);
                        TextView txt_course_thursday = headerView.findViewById(R.id.txt_course_thursday);
                        TextView txt_course_friday = headerView.findViewById(R.id.txt_course_friday);
                        // The cast needs each of these header views to sit in a LinearLayout;
                        // otherwise it throws ClassCastException.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txt_coursetime.getLayoutParams();
                        layoutParams.width = 78;
                        txt_coursetime.setLayoutParams(layoutParams);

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
                    lv_courselook.addHeaderView(headerView);
                    // The adapter is created once in initView and reused; it gets the new rows and
                    // is set again so the list rebinds after the header change.
                    courseLookAdapter.setData(allCourseDatas);
                    lv_courselook.setAdapter(courseLookAdapter);
                    break;
                case 1:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(CourseLookActivity.this, failed);
                    // The retry popup repeats only the schedule request, even when the failure
                    // came from a course-teacher lookup.
                    showRetryPopup();
                    break;
                case 2:
                    customProgressDialog.dismiss();
                    // The popup title is the course name stored by the adapter's selection
                    // callback before the request was sent.
                    showCourseTeacherPopup(selectedCourse);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courselook);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        // Must be read before the first request, because getStudentCoursesUsecase sends this id.
        teacherId = AbSharedUtil.getInt(CourseLookActivity.this, "teacherId");
        initView();
        // initView runs first so the adapter exists before any response can post message 0.
        getStudentCoursesUsecase();
    }
    /*
      课表
     */

    private void getStudentCoursesUsecase() {
        // When offline, only a toast appears: no dialog and no retry popup, so the screen stays
        // empty until the activity is opened again.
        if (isNet) {
            customProgressDialog.show();
            getScheduleUsecase = new GetScheduleUsecase(this, teacherId);
            // Request id 0 sends the response into the schedule branch of onSuccess.
            getScheduleUsecase.setRequestId(0);
            network.send(getScheduleUsecase, 1);
            getScheduleUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(CourseLookActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }
       /*
     查询课程老师
     */

    private void getCourseTeacherUsecase() {
        if (isNet) {
            customProgressDialog.show();
            getCourseTeacherUsecase = new GetCourseTeacherUsecase(this, selectedCourseId);
            // Request id 1 sends the response into the teacher branch of onSuccess.
            getCourseTeacherUsecase.setRequestId(1);
            network.send(getCourseTeacherUsecase, 1);
            getCourseTeacherUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(CourseLookActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    private void initView() {
        txtTitle.setText(getResources().getString(R.string.course_look_tv));
        ivBack.setVisibility(View.VISIBLE);
        courseLookAdapter = new CourseLookAdapter();
        courseLookAdapter.setContent(this);
        // The callback saves the course name and id before starting the lookup, because the
        // handler and the popup read them back from these fields.
        courseLookAdapter.setOnSelectedListener(new CourseLookAdapter.OnSelectedListener() {
            @Override
            public void onSelectedListener(String course, String courseId) {
                selectedCourse = course;
                selectedCourseId = courseId;
                getCourseTeacherUsecase();
            }
        });
    }

    /**
     * Wired by the click attribute of the AbIocView annotation on ivBack; only the back button is
     * handled.
     */
    public void buttonOnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs outside the handler's thread context as far as this class is concerned, so it only
     * fills fields and posts messages. A JSONException from a missing key is printed and handled
     * as a failed request.
     */
    @Override
    public void onSuccess(String success, int requestId) {
        try {
            JSONObject _joResult = new JSONObject(success);
            // Every key read below is required. One missing key in any row abandons the whole
            // response, which is then handled as a failure through onFailed.
            if (requestId == 0) {
                JSONObject jsonObject = _joResult.getJSONObject("data");

                courseLookModel = new CourseLookModel();
                courseLookModel.setStudentClass(jsonObject.getString("studentClass"));
                JSONArray allCourseDatasArray = jsonObject.getJSONArray("allCourseData");
                allCourseDatas = new ArrayList<>();
                // Each row holds one time slot. Course names and course ids per weekday are
                // strings, teacher fields and weekIndex are ints; an empty array gives an empty
                // list and still posts message 0.
                for (int i = 0; i < allCourseDatasArray.length(); i++) {
                    JSONObject allCourseDatasObj = allCourseDatasArray.getJSONObject(i);
                    CourseLookModel.allCourseData allCourseDatamodel = new CourseLookModel.allCourseData();
                    allCourseDatamodel.setCourseBegin(allCourseDatasObj.getString("courseBegin"));
                    allCourseDatamodel.setCourseEnd(allCourseDatasObj.getString("courseEnd"));
                    allCourseDatamodel.setCourseFriday(allCourseDatasObj.getString("courseFriday"));
                    allCourseDatamodel.setCourseMonday(allCourseDatasObj.getString("courseMonday"));
                    allCourseDatamodel.setCourseThursday(allCourseDatasObj.getString("courseThursday"));
                    allCourseDatamodel.setCourseTuesday(allCourseDatasObj.getString("courseTuesday"));
                    allCourseDatamodel.setCourseWednesday(allCourseDatasObj.getString("courseWednesday"));
                    allCourseDatamodel.setWeekIndex(allCourseDatasObj.getInt("weekIndex"));

                    allCourseDatamodel.setLesson(allCourseDatasObj.getString("lesson"));
                    allCourseDatamodel.setTeacherFriday(allCourseDatasObj.getInt("teacherFriday"));
                    allCourseDatamodel.setTeacherMonday(allCourseDatasObj.getInt("teacherMonday"));
                    allCourseDatamodel.setTeacherThursday(allCourseDatasObj.getInt("teacherThursday"));
                    allCourseDatamodel.setTeacherTuesday(allCourseDatasObj.getInt("teacherTuesday"));
                    allCourseDatamodel.setTeacherWednesday(allCourseDatasObj.getInt("teacherWednesday"));

                    allCourseDatamodel.setCourseFridayId(allCourseDatasObj.getString("courseFridayId"));
                    allCourseDatamodel.setCourseMondayId(allCourseDatasObj.getString("courseMondayId"));
                    allCourseDatamodel.setCourseThursdayId(allCourseDatasObj.getString("courseThursdayId"));
                    allCourseDatamodel.setCourseTuesdayId(allCourseDatasObj.getString("courseTuesdayId"));
                    allCourseDatamodel.setCourseWednesdayId(allCourseDatasObj.getString("courseWednesdayId"));

                    allCourseDatas.add(allCourseDatamodel);

                }
                if (courseLookModel!=null) {
                    handler.sendEmptyMessage(0);
                }
            } else if (requestId == 1) {
                // Only teacherName and teacherTel are taken from the course-teacher response; both
                // keys must be present.
                JSONObject jsonObject = _joResult.getJSONObject("data");
                teacherName = jsonObject.getString("teacherName");
                teacherTel = jsonObject.getString("teacherTel");
                handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error reuses the failure path with a fixed message, so the user sees the
            // same toast and retry popup as for a network failure.
            onFailed("网络请求失败！", requestId);
        }
    }
    @Override
    public void onFailed(String failed, int requestId) {
        this.failed = failed;
        handler.sendEmptyMessage(1);
    }
    /**
     * Builds a new full-screen popup on each call and keeps it in popupWindow so the two button
     * handlers can dismiss it; it is centred over the window through txtTitle.
     */
    private void showCourseTeacherPopup(String course) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_course, null);

        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
        TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);
        TextView course_teacher = popupView.findViewById(R.id.course_teacher);
        TextView course_teacherphone = popupView.findViewById(R.id.course_teacherphone);
        TextView course_no = popupView.findViewById(R.id.course_no);
        TextView course_ok = popupView.findViewById(R.id.course_ok);

        txt_dialogtitle.setText(course);
        // Each label is the string resource followed directly by the value, with no separator
        // added here.
        course_teacher.setText(getResources().getString(R.string.subject_teacher_name) + teacherName);
        course_teacherphone.setText(getResources().getString(R.string.subject_teacher_phone) + teacherTel);

        // ACTION_CALL starts the call without a dialer screen and needs the CALL_PHONE permission;
        // without it, startActivity throws a SecurityException.
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" +teacherTel));
                startActivity(intent);
            }
        });
        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same popup setup as the teacher popup but with the network-error layout; its only button
     * repeats the schedule request.
     */
    private void showRetryPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_http, null);

        popupWindows = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);

        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindows.dismiss();
                // This uses the isNet value stored in onCreate, so an offline start still shows
                // only the toast on retry.
                getStudentCoursesUsecase();
            }
        });
    }

}
