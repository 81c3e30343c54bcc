/*
 * Lists parent phone numbers for the logged-in teacher's class. onCreate and each search call
 * getPhoneListUsecase, which sends the stored teacherId, a fixed "0" and the current search text.
 * onSuccess parses the data object into a PhonesModel and posts 0; the handler then sets the title
 * to the group name and binds the list. A parse error or a failed request posts 1, which shows the
 * failure text and a popup whose OK button sends the request again. whereStr is kept between
 * requests, so a retry repeats the last search.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.lormetor.adapter.PhonesAdapter;
import com.lormetor.model.PhonesModel;
import com.lormetor.usecase.GetPhoneListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.HttpPopupUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录：当前班级的家长电话，可按姓名搜索，点击电话图标拨打
 */
public class PhonesActivity extends AbActivity implements UseCaseListener {
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    @AbIocView(id = R.id.edt_name)
    EditText edt_name;
    @AbIocView(id = R.id.lv_phones)
    ListView lv_phones;
    private Network network;
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    private PhonesModel phonesModel;
    private PhonesAdapter phonesAdapter;
    /**
     * Starts empty and changes only when a search is submitted, so the first load and any retry
     * use whatever was last searched.
     */
    private String whereStr = "";
    private String failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phones);
        network = new Network();
        // Sampled once; a retry after a failure still sees this value, so while it is false a
        // retry only shows the network toast.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.communication_tv));
        phonesAdapter = new PhonesAdapter();
        // The adapter is given this activity through setContent before any data is bound.
        phonesAdapter.setContent(this);
        // For the IME send button the KeyEvent can be null, hence the null check; returning true
        // consumes the action, false leaves other actions to their default handling.
        edt_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘“发送”或回车时搜索
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    whereStr = edt_name.getText().toString();
                    getPhoneListUsecase();
                    return true;
                }
                return false;
            }
        });
        getPhoneListUsecase();
    }

    private void getPhoneListUsecase() {
        if (isNet) {
            customProgressDialog.show();
            // The stored teacherId int becomes a string by concatenation with "".
            GetPhoneListUsecase getPhoneListUsecase =
                    new GetPhoneListUsecase(this, AbSharedUtil.getInt(this, "teacherId") + "", "0", whereStr);
            getPhoneListUsecase.setRequestId(0);
            network.send(getPhoneListUsecase, 1);
            getPhoneListUsecase.addListener(this);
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
     * Callbacks post here so the list, title, toast and popup are changed on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            customProgressDialog.dismiss();
            if (msg.what == 0) {
                // Replaces the address book title set in onCreate with the group name from the
                // reply.
                txtTitle.setText(phonesModel.getEasemobGroupName());
                phonesAdapter.setData(phonesModel.getPhonesList());
                // Setting the adapter again after setData makes the list rebind to the new search
                // result.
                lv_phones.setAdapter(phonesAdapter);
            } else {
                AbToastUtil.showToast(PhonesActivity.this, failed);
                // The title view serves only as the anchor whose window hosts the popup.
                HttpPopupUtil.show(PhonesActivity.this, txtTitle, new Runnable() {
                    @Override
                    public void run() {
                        getPhoneListUsecase();
                    }
                });
            }
        }
    };

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // A missing key, either easemobGroupName, phonesList or any entry field, throws
            // JSONException and goes to onFailed, so a partly parsed list is never shown.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
            phonesModel = new PhonesModel();
            phonesModel.setEasemobGroupName(jsonObject.getString("easemobGroupName"));
            JSONArray array = jsonObject.getJSONArray("phonesList");
            ArrayList<PhonesModel.list> phonesList = new ArrayList<PhonesModel.list>();
            // Entries keep the reply's order; an empty array yields an empty list and an empty
            // screen, not a failure.
            for (int i = 0; i < array.length(); i++) {
                PhonesModel.list phone = new PhonesModel.list();
                phone.setHeadimgurl(array.getJSONObject(i).getString("headimgurl"));
                phone.setName(array.getJSONObject(i).getString("name"));
                phone.setPhone(array.getJSONObject(i).getString("phone"));
                phonesList.add(phone);
            }
            phonesModel.setPhonesList(phonesList);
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
