/*
 * Signs a teacher in: the login button checks that code and password are filled in and that the
 * network was reachable at creation, then sends a LoginUsecase carrying the MD5 hex of the
 * password through Network. The reply comes back through the UseCaseListener callbacks. They store
 * the parsed data object or the failure text in fields and post message 0 or 1 to the handler,
 * which closes the dialog and updates the screen. On success each KEYS value is saved as an int
 * preference and the activity finishes with RESULT_OK.
 */
package com.lormetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.usecase.LoginUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends AbActivity implements UseCaseListener {
    /**
     * Keys copied from the response's data object into shared preferences; MainActivity reads
     * teacherId from there to decide whether anyone is logged in.
     */
    private static final String[] KEYS = {"teacherId", "flag1", "flag2", "flag3", "flag4", "tbsmpId"};
    private LoginUsecase loginUsecase;
    private Network network;
    /**
     * Sampled once in onCreate, so a connection that appears or drops later is not noticed until
     * the activity is created again.
     */
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.edt_code)
    EditText edt_code;
    @AbIocView(id = R.id.edt_password)
    EditText edt_password;
    @AbIocView(id = R.id.txt_login, click = "buttonOnClick")
    TextView txt_login;
    /**
     * Written by onSuccess and onFailed, then read by the handler when it processes the matching
     * message.
     */
    private JSONObject data;
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(LoginActivity.this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        txtTitle.setText(getResources().getString(R.string.login));
    }

    public void buttonOnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_login:
                String code = edt_code.getText().toString();
                String password = edt_password.getText().toString();
                if (code.equals("")) {
                    AbToastUtil.showToast(this, getResources().getString(R.string.code_cannot_be_empty));
                } else if (password.equals("")) {
                    AbToastUtil.showToast(this, getResources().getString(R.string.password_cannot_be_empty));
                } else if (isNet) {
                    customProgressDialog.show();
                    // The password never travels as typed; it is replaced by 32 lowercase hex
                    // characters from MD5Util.
                    loginUsecase = new LoginUsecase(this, code, MD5Util.string2MD5(password));
                    // Request id 0 is handed back unchanged to onSuccess and onFailed.
                    loginUsecase.setRequestId(0);
                    network.send(loginUsecase, 1);
                    loginUsecase.addListener(this);
                } else {
                    AbToastUtil.showToast(this,
                            getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
                }
                break;
        }
    }

    /**
     * Built in a field initializer, so it is bound to the main thread's looper; the callbacks post
     * here instead of touching the dialog, toasts or finish themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            customProgressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    for (String key : KEYS) {
                        // optInt gives 0 for a missing or non-numeric key, so a reply without
                        // teacherId stores 0 and MainActivity keeps treating the teacher as logged
                        // out.
                        AbSharedUtil.putInt(LoginActivity.this, key, data.optInt(key));
                    }
                    AbToastUtil.showToast(LoginActivity.this, getResources().getString(R.string.login_success));
                    // RESULT_OK keeps MainActivity.onActivityResult from taking its exit path; the
                    // following onResume then shows the tabs.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    AbToastUtil.showToast(LoginActivity.this, failed);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // Only the "data" object is kept; a body that is not JSON or has no data object goes
            // to onFailed with a fixed message.
            data = new JSONObject(success).getJSONObject("data");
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
