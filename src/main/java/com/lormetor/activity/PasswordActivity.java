/*
 * Changes the logged-in teacher's password. onCreate reads teacherId from shared preferences; the
 * OK button checks that both fields are filled, then sends MD5 hashes of the new and old password
 * with request id 0. On success the handler toasts, resets the stored teacherId and four flags,
 * and closes the screen; on failure it toasts the message stored by onFailed.
 */
package com.lormetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.usecase.UpdatePasswdUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改
 */
public class PasswordActivity extends AbActivity implements UseCaseListener {
    private UpdatePasswdUsecase updatePasswdUsecase;
    private Network network;
    /**
     * Measured once in onCreate; every later submit uses this value.
     */
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    /**
     * Read from shared preferences and sent with the request; a successful change writes 0 back
     * under the same key.
     */
    private int teacherId;
    @AbIocView(id = R.id.edt_newpassword)
    EditText edt_newpassword;
    @AbIocView(id = R.id.edt_oldpassword)
    EditText edt_oldpassword;
    /**
     * Both passwords are captured from the fields at click time and hashed only when the request
     * is built.
     */
    private String newPasswd;
    private String oldPasswd;
    @AbIocView(id = R.id.txt_passwordok, click = "buttonOnClick")
    TextView txt_passwordok;
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(PasswordActivity.this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        teacherId = AbSharedUtil.getInt(PasswordActivity.this, "teacherId");
        initView();
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.modity_feedback));

    }

    private void updatePasswdUsecase() {
        if (isNet) {
            customProgressDialog.show();
            // The constructor takes the new hash before the old one; both come from MD5Util, so
            // plain text is not passed to the use case.
            updatePasswdUsecase =
                    new UpdatePasswdUsecase(this, teacherId, MD5Util.string2MD5(newPasswd),
                            MD5Util.string2MD5(oldPasswd));
            updatePasswdUsecase.setRequestId(0);
            network.send(updatePasswdUsecase, 1);
            // Results come back through onSuccess or onFailed below.
            updatePasswdUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(PasswordActivity.this,
                    getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    public void buttonOnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:// 退出
                finish();
                break;

            case R.id.txt_passwordok:
                // The raw field text is used, so a whitespace-only password is not counted as
                // empty.
                newPasswd = edt_newpassword.getText().toString();
                oldPasswd = edt_oldpassword.getText().toString();
                // The new password is checked first, so when both fields are empty only the
                // new-password message appears.
                if (newPasswd.equals("")) {
                    AbToastUtil.showToast(PasswordActivity.this,
                            getResources().getString(R.string.newPassword_cannot_be_empty));
                } else if (oldPasswd.equals("")) {
                    AbToastUtil.showToast(PasswordActivity.this,
                            getResources().getString(R.string.oldPassword_cannot_be_empty));
                } else {
                    updatePasswdUsecase();
                }

                break;

            default:
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Case 0 ends the screen after a successful change; case 1 leaves it open so the user
            // can try again.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(PasswordActivity.this,
                            getResources().getString(R.string.modify_successfully));
                    // After the change the saved session values are reset, so later reads find
                    // teacherId 0 and flag1 to flag4 at -1.
                    AbSharedUtil.putInt(PasswordActivity.this, "teacherId", 0);
                    AbSharedUtil.putInt(PasswordActivity.this, "flag1", -1);
                    AbSharedUtil.putInt(PasswordActivity.this, "flag2", -1);
                    AbSharedUtil.putInt(PasswordActivity.this, "flag3", -1);
                    AbSharedUtil.putInt(PasswordActivity.this, "flag4", -1);
                    finish();
                    break;
                case 1:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(PasswordActivity.this, failed);
                    break;
            }
        };
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // The body is parsed only to confirm it is JSON and its fields are never read; a parse
            // error only prints the stack trace and posts no message.
            JSONObject jsonObject = new JSONObject(success);

            if (requestId == 0) {
                handler.sendEmptyMessage(0);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // Stored before the message is posted, so case 1 shows this text.
        this.failed = failed;
        handler.sendEmptyMessage(1);

    }

}
