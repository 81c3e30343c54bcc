/*
 * Lets a teacher publish a notice made of a title and content. The submit click validates both
 * fields, then sends one add-notice request tagged with the stored teacherId. The callbacks post
 * to a Handler, which closes the progress dialog and then either toasts success and finishes or
 * toasts the error text.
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
import com.lormetor.usecase.AddNoticeUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

/**
 * 发布作业通知
 */
public class AddshoolnoticeActivity extends AbActivity implements UseCaseListener {
    private AddNoticeUsecase addNoticeUsecase;
    private Network network;
    /**
     * Set once in onCreate and not rechecked on submit, so connectivity changes after the screen
     * opens are not seen.
     */
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.edt_title)
    EditText edt_title;
    @AbIocView(id = R.id.edt_content)
    EditText edt_content;
    @AbIocView(id = R.id.txt_addnotice, click = "buttonOnClick")
    TextView txt_addnotice;
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addschoolnotice);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.add_notice));
    }

    public void buttonOnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.txt_addnotice:
                String title = edt_title.getText().toString();
                String content = edt_content.getText().toString();
                // Checks run in the order title, content, network, so only the first problem is
                // reported; text made only of spaces is not empty and passes.
                if (title.equals("")) {
                    AbToastUtil.showToast(this, getResources().getString(R.string.title_cannot_be_empty));
                } else if (content.equals("")) {
                    AbToastUtil.showToast(this, getResources().getString(R.string.content_cannot_be_empty));
                } else if (isNet) {
                    customProgressDialog.show();
                    // teacherId is read from shared preferences at submit time; the constructor
                    // takes content before title.
                    addNoticeUsecase = new AddNoticeUsecase(this, AbSharedUtil.getInt(this, "teacherId"), content, title);
                    addNoticeUsecase.setRequestId(0);
                    network.send(addNoticeUsecase, 1);
                    addNoticeUsecase.addListener(this);
                } else {
                    AbToastUtil.showToast(this, getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
                }
                break;
        }
    }

    /**
     * Bound to the main looper because it is created during construction, so the toasts and finish
     * run on the main thread; what 0 is success and 1 is failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            customProgressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    AbToastUtil.showToast(AddshoolnoticeActivity.this, getResources().getString(R.string.add_success));
                    finish();
                    break;
                case 1:
                    AbToastUtil.showToast(AddshoolnoticeActivity.this, failed);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        // The reply body is not inspected; any call to onSuccess counts as a published notice.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // failed must be set before the message goes out, since handleMessage reads the field
        // rather than anything carried in the message.
        this.failed = failed;
        handler.sendEmptyMessage(1);
    }
}
