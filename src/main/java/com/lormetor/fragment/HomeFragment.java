package com.lormetor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormetor.activity.AttendanceActivity;
import com.lormetor.activity.ClassActivity;
import com.lormetor.activity.CourseLookActivity;
import com.lormetor.activity.EducationActivity;
import com.lormetor.activity.HealthActivity;
import com.lormetor.activity.PerformancesActivity;
import com.lormetor.activity.PhonesActivity;
import com.lormetor.activity.SchoolNoticeActivity;
import com.lormetor.model.GetBannerListModel;
import com.lormetor.model.GetClassListModel;
import com.lormetor.model.GetTeacherModel;
import com.lormetor.usecase.GetBannerListUsecase;
import com.lormetor.usecase.GetClassListUsecase;
import com.lormetor.usecase.GetNoticeListUseCase;
import com.lormetor.usecase.GetTeacherUsecase;
import com.lormetor.usecase.UpdateTeacherCurFocusUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.util.ImgUrlUtils;
import com.lormetor.util.VibratorUtil;
import com.lormetor.util.VoiceUtil;
import com.lormetor.view.CircleImageView;
import com.lormetor.view.MyAdGallery;
import com.lormetor.view.WheelView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener, UseCaseListener {
    // 广告图片
    private int[] imageId = {R.color.white};
    // 顶部广告栏
    private MyAdGallery myAdGallery;
    private ArrayList<GetBannerListModel> bannerListModels;
    private String[] imageUrls;
    private GetBannerListUsecase getBannerListUsecase;
    private Network network;
    private View homeLayout;
    // 切换班级
    private TextView txt_focusbaby;
    // 当前班级
    private TextView txt_class;
    private boolean isNet;
    private CustomProgressDialog customProgressDialog;
    private LinearLayout lt_oval;
    private RelativeLayout rlt_rocusbaby;
    private CircleImageView iv_focusbaby;
    // 家校通知
    private LinearLayout lt_school_notice;
    // 课程回顾
    private LinearLayout lt_course_look;
    // 教育资源
    private LinearLayout lt_education;
    // 考勤
    private LinearLayout lt_attendance;
    // 成绩
    private LinearLayout lt_results;
    // 健康信息
    private LinearLayout lt_movement;
    // 定点查阅
    private LinearLayout lt_positioning;
    // 通讯录
    private LinearLayout lt_communication;
    // 未读信息数量
    private ImageView img_number;
    // 拨打电话
    private LinearLayout lt_call;
    // 获取首页未读数
    private GetNoticeListUseCase getNoticeListUseCase;
    private int number;
    private GetTeacherUsecase getTeacherUsecase;
    private GetClassListUsecase getClassListUsecase;
    private GetTeacherModel getTeacherModel;
    private ArrayList<GetClassListModel> classListModels = new ArrayList<>();
    private PopupWindow popupWindow;
    private int teacherId;
    private String classname;
    // 班级列表
    private ArrayList<String> classnames;
    private int teaCourseId;
    private UpdateTeacherCurFocusUsecase updateTeacherCurFocusUsecase;
    // 第一次开始程序
    private boolean isfirst = true;
    // 推送消息的开启设置
    private static boolean sms;// 短信
    private static boolean isVibrate;// 震动
    private static boolean isVoice;// 声音
    private PopupWindow popupWindows;
    private String failed;
    private DisplayImageOptions options;

    /**
     * Builds the page only once and keeps homeLayout, so later calls return the same view with its
     * loaded banner and class data instead of inflating again and repeating the banner request.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (homeLayout == null) {
            homeLayout = inflater.inflate(R.layout.fragment_home, null);
            network = new Network();
            isNet = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
            customProgressDialog = new CustomProgressDialog(getActivity(), "", R.anim.anim_dialog);
            // The default teacher head is shown both while loading and when loading fails;
            // onResume relies on the failure case to reset the avatar after logout. RGB_565 uses
            // two bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_teacherhead) // resource or drawable
                    .showImageOnFail(R.drawable.img_teacherhead) // resource or drawable
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            initView();
            // The banner request runs whether or not a teacher is logged in; the notice, teacher
            // and class requests in initView run only with a stored teacherId.
            getBannerListUsecase();
        } else {
            ViewGroup parent = (ViewGroup) homeLayout.getParent();
            if (parent != null) {
                parent.removeView(homeLayout);
            }
        }
        return homeLayout;
    }

    private void initView() {
        myAdGallery = homeLayout.findViewById(R.id.pager_head);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Narrow screens under 500 pixels wide get a fixed banner height of 150 pixels; wider
        // screens keep the height from the layout.
        if (width < 500) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) myAdGallery.getLayoutParams();
            layoutParams.height = 150;
            myAdGallery.setLayoutParams(layoutParams);
        }
        txt_focusbaby = homeLayout.findViewById(R.id.txt_focusbaby);
        txt_class = homeLayout.findViewById(R.id.txt_class);
        iv_focusbaby = homeLayout.findViewById(R.id.iv_focusbaby);
        rlt_rocusbaby = homeLayout.findViewById(R.id.rlt_rocusbaby);
        lt_oval = homeLayout.findViewById(R.id.lt_oval);
        lt_school_notice = homeLayout.findViewById(R.id.lt_school_notice);
        lt_course_look = homeLayout.findViewById(R.id.lt_course_look);
        // 教育资源
        lt_education = homeLayout.findViewById(R.id.lt_education);
        lt_attendance = homeLayout.findViewById(R.id.lt_attendance);
        lt_results = homeLayout.findViewById(R.id.lt_results);
        lt_movement = homeLayout.findViewById(R.id.lt_movement);
        lt_positioning = homeLayout.findViewById(R.id.lt_positioning);
        lt_communication = homeLayout.findViewById(R.id.lt_communication);
        lt_call = homeLayout.findViewById(R.id.lt_call);
        img_number = homeLayout.findViewById(R.id.img_number);
        rlt_rocusbaby.setOnClickListener(this);
        lt_school_notice.setOnClickListener(this);
        lt_course_look.setOnClickListener(this);
        lt_education.setOnClickListener(this);
        lt_attendance.setOnClickListener(this);
        lt_results.setOnClickListener(this);
        lt_movement.setOnClickListener(this);
        lt_positioning.setOnClickListener(this);
        lt_communication.setOnClickListener(this);
        lt_call.setOnClickListener(this);
        // A teacherId of 0 in shared preferences means nobody is logged in; the same check guards
        // every tile in onClick and the refresh in onResume.
        if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
            txt_focusbaby.setText("家校一掌通");
            txt_class.setText("您尚未登录");
        } else {
            teacherId = AbSharedUtil.getInt(getActivity(), "teacherId");
            getNoticeListUseCase();
            getTeacherUsecase();
            getClassListUsecase();
        }
    }

    /**
     * 首页广告栏
     */
    private void getBannerListUsecase() {
        // The progress dialog is shown only when a request is actually sent. It is closed by
        // handler messages 0, 1 or 6.
        if (isNet) {
            customProgressDialog.show();
            // Request id 0 routes the reply to the banner branch of onSuccess and to message 6 in
            // onFailed. Ids 1 to 4 below each match one branch in onSuccess.
            getBannerListUsecase = new GetBannerListUsecase(getActivity(), 4, 0);
            getBannerListUsecase.setRequestId(0);
            network.send(getBannerListUsecase, 1);
            getBannerListUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(getActivity(), "当前网络连接失败，请检查网络");
        }
    }

    /**
     * 获取首页未读数
     */
    private void getNoticeListUseCase() {
        getNoticeListUseCase = new GetNoticeListUseCase(getActivity(), teacherId);
        getNoticeListUseCase.setRequestId(1);
        network.send(getNoticeListUseCase, 1);
        getNoticeListUseCase.addListener(this);
    }

    /**
     * 获取教师信息
     */
    private void getTeacherUsecase() {
        getTeacherUsecase = new GetTeacherUsecase(getActivity(), teacherId);
        getTeacherUsecase.setRequestId(2);
        network.send(getTeacherUsecase, 1);
        getTeacherUsecase.addListener(this);
    }

    /**
     * 获取班级列表
     */
    private void getClassListUsecase() {
        getClassListUsecase = new GetClassListUsecase(getActivity(), teacherId);
        getClassListUsecase.setRequestId(3);
        network.send(getClassListUsecase, 1);
        getClassListUsecase.addListener(this);
    }

    /**
     * 切换班级
     */
    private void updateTeacherCurFocusUsecase(int teaCourseId) {
        // Request id 4 only confirms the change; the new current class is read back by the class
        // list request sent from handler message 5.
        updateTeacherCurFocusUsecase = new UpdateTeacherCurFocusUsecase(getActivity(), teacherId, teaCourseId);
        updateTeacherCurFocusUsecase.setRequestId(4);
        network.send(updateTeacherCurFocusUsecase, 1);
        updateTeacherCurFocusUsecase.addListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lt_movement:
                // 点击健康信息
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(HealthActivity.class);
                }
                break;
            // 点击切换班级
            case R.id.rlt_rocusbaby:
                // Tapping the class switcher does nothing while the class list is empty, because
                // the wheel would have no items to show.
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else if (classListModels != null && classListModels.size() > 0) {
                    initPopup();
                }
                break;
            case R.id.lt_school_notice:
                // 点击家校通知
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(SchoolNoticeActivity.class);
                }
                break;
            case R.id.lt_course_look:
                // 点击课程回顾
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(CourseLookActivity.class);
                }
                break;
            case R.id.lt_education:
                // 点击教育资源
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(EducationActivity.class);
                }
                break;
            case R.id.lt_attendance:
                // 点击考勤
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    // The extra "attendance" is passed as the string "0".
                    intent = new Intent(getActivity(), AttendanceActivity.class);
                    intent.putExtra("attendance", "0");
                    startActivity(intent);
                }
                break;
            case R.id.lt_results:
                // 点击成绩
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(PerformancesActivity.class);
                }
                break;
            case R.id.lt_positioning:
                // 点击定点查阅
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    // ClassActivity is shared by two tiles: "ispositioning" is "0" for location
                    // lookup and "1" for calling.
                    intent = new Intent(getActivity(), ClassActivity.class);
                    intent.putExtra("ispositioning", "0");
                    startActivity(intent);
                }
                break;
            case R.id.lt_communication:
                // 点击通讯录
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    openActivity(PhonesActivity.class);
                }
                break;
            case R.id.lt_call:
                // 拨电话
                if (AbSharedUtil.getInt(getActivity(), "teacherId") == 0) {
                    AbToastUtil.showToast(getActivity(), "您尚未登录");
                } else {
                    intent = new Intent(getActivity(), ClassActivity.class);
                    intent.putExtra("ispositioning", "1");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击切换班级提示框
     */
    private void initPopup() {
        // An empty classname means the wheel has not been scrolled since the popup opened. The OK
        // handler then falls back to the class marked curfocus.
        classname = "";
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popuppwindow_dialog, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlt_rocusbaby, Gravity.CENTER, 0, 0);
        final WheelView wheelView = popupView.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = popupView.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        TextView txt_no = popupView.findViewById(R.id.txt_no);
        txt_dialogtitle.setText("切换班级");
        // With an offset of 2, the wheel shows two items above and two below the selected one.
        int offset = 2; // 偏移量（需要在最底下显示几个条目）
        wheelView.setOffset(offset);
        wheelView.setItems(classnames);
        // Preselects the class whose curfocus is 1. If several are marked, the last one wins.
        for (int i = 0; i < classListModels.size(); i++) {
            if (classListModels.get(i).getCurfocus() == 1) {
                wheelView.setSelection(i);
            }
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                classname = item;
            }
        });
        // 确定切换
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a scroll event, classname is filled from the current class. Confirming
                // without scrolling therefore resends the current class.
                if (classname.equals("")) {
                    for (int i = 0; i < classListModels.size(); i++) {
                        if (classListModels.get(i).getCurfocus() == 1) {
                            classname = classListModels.get(i).getName();
                        }
                    }
                }
                // Classes are matched by name, so with duplicate names the last match gives
                // teaCourseId. If no name matches, the teaCourseId from an earlier switch is sent.
                for (int i = 0; i < classListModels.size(); i++) {
                    if (classname.equals(classListModels.get(i).getName())) {
                        teaCourseId = classListModels.get(i).getTeaCourseId();
                    }
                }
                updateTeacherCurFocusUsecase(teaCourseId);
                popupWindow.dismiss();
            }
        });
        // 取消切换
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 开启新的页面
     * 
     * @param cls
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String success, int requestId) {
        // A JSONException is handled as a failed request; the views keep their previous state.
        try {
            JSONObject resultJson = new JSONObject(success);
            if (requestId == 0) {
                // 广告栏信息
                JSONArray imageArray = resultJson.getJSONObject("data").getJSONArray("list");
                bannerListModels = new ArrayList<>();
                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject imageObject = imageArray.getJSONObject(i);
                    GetBannerListModel getBannerListModel = new GetBannerListModel();
                    getBannerListModel.setImageName(imageObject.getString("imageName"));
                    getBannerListModel.setImageUrl(imageObject.getString("imageUrl"));
                    getBannerListModel.setLinkId(imageObject.getString("linkId"));
                    getBannerListModel.setLinkType(imageObject.getString("linkType"));
                    getBannerListModel.setTitle(imageObject.getString("title"));
                    bannerListModels.add(getBannerListModel);
                }
                if (bannerListModels.size() > 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } else if (requestId == 1) {
                // 获取首页未读数
                number = resultJson.getJSONObject("data").getInt("number");
                handler.sendEmptyMessage(2);
            } else if (requestId == 2) {
                // 获取教师信息
                JSONObject jsonObject = resultJson.getJSONObject("data");
                getTeacherModel = new GetTeacherModel();
                getTeacherModel.setClassName(jsonObject.getString("className"));
                getTeacherModel.setCourseName(jsonObject.getString("courseName"));
                getTeacherModel.setHeadimgurl(jsonObject.getString("headimgurl"));
                getTeacherModel.setTeacherName(jsonObject.getString("teacherName"));
                getTeacherModel.setTel(jsonObject.getString("tel"));
                handler.sendEmptyMessage(3);
            } else if (requestId == 3) {
                // 班级列表
                JSONArray classListArray = resultJson.getJSONObject("data").getJSONArray("list");
                // Each reply replaces the list: initView and onResume may both have asked for it,
                // so appending would list every class twice.
                classListModels.clear();
                for (int i = 0; i < classListArray.length(); i++) {
                    JSONObject classListObject = classListArray.getJSONObject(i);
                    GetClassListModel getClassListModel = new GetClassListModel();
                    getClassListModel.setCode(classListObject.getInt("code"));
                    getClassListModel.setCurfocus(classListObject.getInt("curfocus"));
                    getClassListModel.setName(classListObject.getString("name"));
                    getClassListModel.setTeaCourseId(classListObject.getInt("teaCourseId"));
                    classListModels.add(getClassListModel);
                }
                if (classListModels.size() > 0) {
                    handler.sendEmptyMessage(4);
                }
            } else if (requestId == 4) {
                // 切换
                handler.sendEmptyMessage(5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // Kept in a field so handler message 6 can show the server text in a toast.
        this.failed = failed;
        // Only a failed banner request offers a retry popup. Other failures just close the
        // progress dialog.
        if (requestId == 0) {
            handler.sendEmptyMessage(6);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Network callbacks post message codes here, so view updates run on the thread that created
     * the handler. Codes: 0 banners, 1 generic failure, 2 unread count, 3 teacher info, 4 class
     * list, 5 switch done, 6 banner failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A page that has left its activity (logout removes it) only ends its wait.
            if (getActivity() == null) {
                customProgressDialog.dismiss();
                return;
            }
            switch (msg.what) {
                case 0:
                    // 广告栏转换
                    myGallery();
                    customProgressDialog.dismiss();
                    break;
                case 1:
                    customProgressDialog.dismiss();
                    break;
                case 2:
                    // 首页未读数
                    if (number > 0) {
                        img_number.setVisibility(View.VISIBLE);
                        // isfirst limits the sound, vibration and toast to the first unread result
                        // after login. onResume sets it back to true on logout.
                        if (isfirst) {
                            setVoiceVibrator(getActivity());
                            isfirst = false;
                        }
                    } else {
                        img_number.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // 教师信息
                    ImageLoader.getInstance().displayImage(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.serverUrl + getTeacherModel.getHeadimgurl(),
                            iv_focusbaby, options);
                    // Stores the avatar path in shared preferences so other screens can read it
                    // under the "headimgurl" key.
                    AbSharedUtil.putString(getActivity(), "headimgurl", getTeacherModel.getHeadimgurl());
                    break;
                case 4:
                    // 获取班级列表
                    classnames = new ArrayList<>();
                    for (int i = 0; i < classListModels.size(); i++) {
                        if (classListModels.get(i).getCurfocus() == 1) {
                            // The header shows the current class as "name (code)".
                            txt_focusbaby.setText(
                                    classListModels.get(i).getName() + " (" + classListModels.get(i).getCode() + ")");
                        }
                        classnames.add(classListModels.get(i).getName());
                    }
                    txt_class.setText("您当前关注的班级");
                    break;
                case 5:
                    // 切换班级
                    classListModels.clear();
                    classnames.clear();
                    AbToastUtil.showToast(getActivity(), "切换成功");
                    getClassListUsecase();
                    break;
                case 6:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(getActivity(), failed);
                    showRetryPopup();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 提示获取
     */
    private void showRetryPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_http, null);
        popupWindows = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        popupWindows.showAtLocation(homeLayout, Gravity.CENTER, 0, 0);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        // 确定
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
                // Clears old banners before retrying. bannerListModels is null if no banner reply
                // has arrived yet.
                if (bannerListModels != null) {
                    bannerListModels.clear();
                }
                getBannerListUsecase();
            }
        });
    }

    /**
     * 广告栏轮播
     */
    private void myGallery() {
        // One URL per banner, in server order. The local imageId array is passed alongside as the
        // resource fallback.
        imageUrls = new String[bannerListModels.size()];
        for (int i = 0; i < bannerListModels.size(); i++) {
            imageUrls[i] = ImgUrlUtils.parseImgUrl(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.serverUrl + bannerListModels.get(i).getImageUrl());
        }
        // 3000 is the rotation interval in milliseconds. The dots in lt_oval use the selected and
        // unselected drawables.
        myAdGallery.start(getActivity(), // 上下文环境
                imageUrls, // 轮播内容，图片使用地址
                imageId, // 轮播内容，图片使用本地资源
                3000, // 轮播间隔时间设置
                lt_oval, // 轮播指示点线性布局视图
                R.drawable.img_dian_true, // 轮播指示点选中样式
                R.drawable.img_dian_false, // 轮播指示点未选中样式
                true);
        myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            // 响应广告轮播点击事件的回调方法
            @Override
            public void onItemClick(int curIndex) {
            }
        });
    }

    /**
     * 消息提示
     */
    private void setVoiceVibrator(Context context) {
        if (isVoice) {
            VoiceUtil.voice(context);
        }
        if (isVibrate) {
            // Pattern in milliseconds: wait 100, vibrate 200, wait 100, vibrate 200, for 600 ms in
            // total.
            long[] pattern = {100, 200, 100, 200}; // 停止 开启 停止 开启
            VibratorUtil.Vibrate(context, pattern, false);
        }
        // The "sms" setting here shows an in-app toast; it does not send a text message.
        if (sms) {
            AbToastUtil.showToast(getActivity(), "您有新消息通知");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored teacherId again on every resume, so a login or logout on another screen
        // is picked up when this page returns.
        if (AbSharedUtil.getInt(getActivity(), "teacherId") != 0) {
            teacherId = AbSharedUtil.getInt(getActivity(), "teacherId");
            // The alert settings default to true when never saved. They are static, so every
            // instance of this fragment shares them.
            sms = AbSharedUtil.getBoolean(getActivity(), "sms", true);
            isVibrate = AbSharedUtil.getBoolean(getActivity(), "vibrate", true);
            isVoice = AbSharedUtil.getBoolean(getActivity(), "voice", true);
            // Clears the class list before refetching; request 3 fills it again.
            if (classListModels != null) {
                classListModels.clear();
            }
            getNoticeListUseCase();
            getTeacherUsecase();
            getClassListUsecase();
        } else {
            // 离开退出登录
            if (classListModels != null) {
                classListModels.clear();
            }
            txt_focusbaby.setText("家校一掌通");
            txt_class.setText("您尚未登录");
            img_number.setVisibility(View.GONE);
            // Loading the bare base URL makes the image loader fall back to the default head
            // configured in options.
            ImageLoader.getInstance().displayImage(com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.serverUrl, iv_focusbaby, options);
            isfirst = true;
        }
    }
}
