/*
 * Shows a list of students' step counts for the signed-in teacher. onCreate checks connectivity
 * once, adds a fixed list header and sends the steps request with request id 0. onSuccess parses
 * the "list" array into models and posts message 0 when there is at least one entry, or message 2
 * when there is none. The handler then binds a new adapter or only closes the progress dialog. A
 * failure goes through onFailed as message 1, which shows a toast and a retry popup that repeats
 * the same request.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lormetor.adapter.BabyRunnerAdapter;
import com.lormetor.model.GetstudentStepsModel;
import com.lormetor.usecase.GetStudentStepsUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthActivity extends AbActivity implements UseCaseListener {
    private CustomProgressDialog customProgressDialog;
    private Network network;
    private boolean isNet;
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;
    @AbIocView(click = "buttonOnClick", id = R.id.ivBack)
    ImageView ivBack;
    @AbIocView(id = R.id.lv_babyrun)
    ListView lv_babyrun;
    private int teacherId;
    private GetStudentStepsUsecase getStudentStepsUsecase;
    /**
     * Replaced by a new list on each response and read by the handler when it builds the adapter.
     */
    private ArrayList<GetstudentStepsModel> getstudentStepsModels;
    private BabyRunnerAdapter babyRunnerAdapter;
    private int number;
    private String failed;
    private PopupWindow popupWindows;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgressDialog.dismiss();
                    // A new adapter is built on every successful load; the header added in
                    // initView stays on the ListView when the adapter changes.
                    babyRunnerAdapter = new BabyRunnerAdapter();
                    babyRunnerAdapter.setContent(HealthActivity.this);
                    babyRunnerAdapter.setData(getstudentStepsModels);
                    lv_babyrun.setAdapter(babyRunnerAdapter);

                    break;
                case 1:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(HealthActivity.this, failed);
                    showRetryPopup();
                    break;
                case 2:
                    // With an empty list only the dialog is closed, so the list keeps whatever it
                    // showed before, which on the first load is just the header.
                    customProgressDialog.dismiss();
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        network = new Network();
        // Read only once, so retries use this value even if connectivity returns later.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        teacherId = AbSharedUtil.getInt(HealthActivity.this, "teacherId");
        initView();
        getStudentStepsUsecase();
    }

    private void initView() {
        txtTitle.setText(getResources().getString(R.string.movement_tv));
        ivBack.setVisibility(View.VISIBLE);
        // The header is added here, once and before any adapter is set, so reloads never add it
        // twice.
        View view = getLayoutInflater().inflate(R.layout.babyrun_head, null);
        lv_babyrun.addHeaderView(view);
    }
    private void getStudentStepsUsecase() {
        // When offline, only a toast appears: no dialog and no retry popup.
        if (isNet) {
            customProgressDialog.show();
            getStudentStepsUsecase = new GetStudentStepsUsecase(this, teacherId);
            // Request id 0 is the only id onSuccess parses; a response with any other id is read
            // for "data" and then ignored.
            getStudentStepsUsecase.setRequestId(0);
            network.send(getStudentStepsUsecase, 1);
            getStudentStepsUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(HealthActivity.this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }
    public void buttonOnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // "data" is read before requestId is checked, so a response without it throws for any
            // request id, and is handled as a failed request.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");

            if (requestId == 0) {
                JSONArray getstudentStepsArray = jsonObject.getJSONArray("list");
                getstudentStepsModels = new ArrayList<>();
                for (int i = 0; i < getstudentStepsArray.length(); i++) {
                    JSONObject getstudentStepsArrayObj = getstudentStepsArray.getJSONObject(i);
                    GetstudentStepsModel getstudentStepsModel=new GetstudentStepsModel();
                    // Each entry needs sort, studentImageUrl, studentName and studentStep; a
                    // missing key abandons the whole list and is handled as a failed request.
                    getstudentStepsModel.setSort(getstudentStepsArrayObj.getInt("sort"));
                    getstudentStepsModel.setStudentImageUrl(getstudentStepsArrayObj.getString("studentImageUrl"));
                    getstudentStepsModel.setStudentName(getstudentStepsArrayObj.getString("studentName"));
                    getstudentStepsModel.setStudentStep(getstudentStepsArrayObj.getInt("studentStep"));
                    getstudentStepsModels.add(getstudentStepsModel);

                }
                // For example, a "list" of 0 entries posts message 2 and a list of 12 entries
                // posts message 0.
                if (getstudentStepsModels.size()>0) handler.sendEmptyMessage(0);
                else handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailed("网络请求失败！", requestId);
        }
    }
    @Override
    public void onFailed(String failed, int requestId) {
        // failed is set before the message is posted, so the handler shows this text in the toast.
        this.failed = failed;
        handler.sendEmptyMessage(1);
    }
    /**
     * A new full-screen popup is created on each failure and kept in popupWindows so its button
     * can dismiss it.
     */
    private void showRetryPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_http, null);

        popupWindows = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);

        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindows.dismiss();
                // This repeats the steps request with the isNet value stored in onCreate.
                getStudentStepsUsecase();
            }
        });
    }
}
