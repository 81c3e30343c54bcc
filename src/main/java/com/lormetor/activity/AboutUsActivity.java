/*
 * Shows the installed version name and asks the server whether a newer version exists. When
 * online, onCreate reads the version and sends one version request. The listener callbacks store
 * the parsed data or the error text in fields and post a message. The Handler then dismisses the
 * progress dialog and updates the views on the main thread.
 */
package com.lormetor.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.usecase.GetVersionCodeUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们：当前版本，以及服务器上是否有新版本
 */
public class AboutUsActivity extends AbActivity implements UseCaseListener {
    private GetVersionCodeUsecase getVersionCodeUsecase;
    private Network network;
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.txt_version)
    TextView txt_version;
    @AbIocView(id = R.id.txt_update)
    TextView txt_update;
    private String versionName;
    private JSONObject data;
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        network = new Network();
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.about_us));
        try {
            // A missing package entry falls back to an empty version name, which is still shown
            // and still sent in the request.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        txt_version.setText(getResources().getString(R.string.current_version, versionName));
        // Connectivity is checked once here; when offline no request is sent and the progress
        // dialog is never shown.
        if (ConnectivityManagerUtil.connectivityManagerUtil(this)) {
            customProgressDialog.show();
            getVersionCodeUsecase = new GetVersionCodeUsecase(this, "0", versionName);
            getVersionCodeUsecase.setRequestId(0);
            network.send(getVersionCodeUsecase, 1);
            getVersionCodeUsecase.addListener(this);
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
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * whichever thread invoked the callbacks; what 0 means success and 1 means failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            customProgressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    // optInt returns 0 when update is missing, so only an explicit 1 shows the
                    // newer version; for example update 1 with versionno "2.0" fills new_version
                    // with "2.0", and any other value shows latest_version.
                    txt_update.setText(data.optInt("update") == 1
                            ? getResources().getString(R.string.new_version, data.optString("versionno"))
                            : getResources().getString(R.string.latest_version));
                    break;
                case 1:
                    AbToastUtil.showToast(AboutUsActivity.this, failed);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // data must be stored before the message is sent because the Handler reads the field;
            // a reply without a data object is reported as a failure instead.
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
