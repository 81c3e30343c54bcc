/*
 * Shows the phone numbers of one student's parents and dials a number when its row is tapped.
 * onCreate reads the studentId, checks connectivity once, prepares the list and sends a list
 * request with request id 0 through Network, with this activity as listener. onSuccess parses
 * data.list into models and posts message 0 to the handler, which binds them to the ListView.
 * onFailed stores its message and posts 1, which toasts it and opens a popup whose OK button sends
 * the request again.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.ParentsAdapter;
import com.lormetor.model.GetParentsphoneModel;
import com.lormetor.usecase.GetParentListUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长电话号码
 */
public class ParentsPhoneActivity extends AbActivity implements UseCaseListener {
    /**
     * Replaced by a new request object on every send, including retries.
     */
    private GetParentListUsecase getParentListUsecase;
    private Network network;
    /**
     * Set once in onCreate, so a retry from the popup reuses this result rather than checking
     * connectivity again.
     */
    private boolean isNet;// 判断是否有网络对象
    private CustomProgressDialog customProgressDialog;// 自定义对话框
    /**
     * Falls back to 0 when the starting intent has no studentId extra.
     */
    private int studentId;
    @AbIocView(id = R.id.lv_parents)
    ListView lv_parents;
    /**
     * Rebuilt on each successful response; row positions in the list view index into it.
     */
    private ArrayList<GetParentsphoneModel> getParentsphoneModels;
    private ParentsAdapter parentsAdapter;
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;//中间标题
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;//返回按钮
    /**
     * Holds the message from the latest onFailed until handler case 1 shows it.
     */
    private String failed;
    /**
     * Kept in a field so the OK click listener can dismiss the popup it belongs to.
     */
    private PopupWindow popupWindows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents);
        network = new Network();
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(ParentsPhoneActivity.this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        // Read before the request is built, since the use case is created with this id.
        this.studentId = getIntent().getIntExtra("studentId", 0);
        initView();
        getParentListUsecase();
    }

    private void getParentListUsecase() {
        if (isNet) {
            customProgressDialog.show();
            getParentListUsecase = new GetParentListUsecase(this, studentId);
            // Id 0 is the only request id onSuccess handles; responses with any other id are
            // ignored.
            getParentListUsecase.setRequestId(0);
            network.send(getParentListUsecase, 1);
            // Registers this activity so the use case reports back through onSuccess or onFailed.
            getParentListUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(ParentsPhoneActivity.this,
                    getResources().getString(R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getResources().getString(R.string.parents_phonenum));
        parentsAdapter = new ParentsAdapter();
        parentsAdapter.setContent(this);
        lv_parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The row position picks the model at the same index, because the handler gives
                // the adapter this same list; tapping the second row calls index 1's code.
                // ACTION_CALL places the call directly rather than opening the dialer.
                intent.setData(Uri.parse("tel:" + getParentsphoneModels.get(position).getCode()));
                startActivity(intent);
            }
        });

    }

    public void buttonOnClick(View v) {
        switch (v.getId()) {
        case R.id.ivBack:// 退出
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Callbacks post here so list, dialog and popup updates happen in handleMessage: what 0 shows
     * the loaded list, what 1 shows the stored failure text.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgressDialog.dismiss();
                    // The data is given to the adapter before the adapter is attached, so the list
                    // shows it at once.
                    parentsAdapter.setData(getParentsphoneModels);
                    lv_parents.setAdapter(parentsAdapter);
                    break;
                case 1:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(ParentsPhoneActivity.this, failed);
                    showRetryPopup();
                    break;
            }
        }

    };

    private void showRetryPopup() {
        View popupView =
                ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.popupwindow_http, null);
        // The popup covers the whole window, and its focus and outside-touch settings let it take
        // the OK tap.
        popupWindows = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        // A background drawable is set so that touches outside and the back key can dismiss the
        // popup.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // The title view only serves as an anchor for the window; the popup is centred with no
        // offset.
        popupWindows.showAtLocation(txtTitle, Gravity.CENTER, 0, 0);

        TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
                // Retry runs the full request path again, showing the progress dialog and building
                // a new use case.
                getParentListUsecase();
            }
        });

    }

    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // The response must be an object with a "data" object; if either is absent,
            // JSONException leads to the failure path below.
            JSONObject dataObject = new JSONObject(success).getJSONObject("data");

            if (requestId == 0) {
                JSONArray getParentsphoneArray = dataObject.getJSONArray("list");
                getParentsphoneModels = new ArrayList<GetParentsphoneModel>();
                for (int i = 0; i < getParentsphoneArray.length(); i++) {
                    JSONObject getParentsphoneObj = getParentsphoneArray.getJSONObject(i);
                    GetParentsphoneModel getParentsphoneModel = new GetParentsphoneModel();
                    // Any missing field in any entry throws, so one bad entry fails the whole list
                    // instead of skipping that entry.
                    getParentsphoneModel.setCode(getParentsphoneObj.getString("code"));
                    getParentsphoneModel.setHeadimgurl(getParentsphoneObj.getString("headimgurl"));
                    getParentsphoneModel.setMainFlag(getParentsphoneObj.getInt("mainFlag"));
                    getParentsphoneModel.setName(getParentsphoneObj.getString("name"));
                    getParentsphoneModels.add(getParentsphoneModel);
                }
                handler.sendEmptyMessage(0);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors go through onFailed with a fixed message, so they get the same toast
            // and retry popup as request errors.
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // Stored before posting so the handler reads this message, not an earlier one.
        this.failed = failed;
        handler.sendEmptyMessage(1);
    }
}
