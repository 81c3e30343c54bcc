/*
 * Shows one student's daily feedback on a single screen, in a mode chosen by the "isme" intent
 * extra. "2" loads an entry into the teacher panel, which can be edited and updated when "bzrflag"
 * is 1. "1" loads the same kind of entry into the other panel. "3" opens a blank form for a new
 * entry. Fetch, save and update requests carry request ids 0, 1 and 2; onSuccess and onFailed turn
 * each reply into handler message codes 0 to 4, and the handler changes the views. The fields
 * score1, score2 and score3 are shared by the rating bars, the list adapter callback and the
 * loaded data, and are joined into "a,b,c" on submit or update.
 */
package com.lormetor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.lormetor.adapter.GetCommentAdapter;
import com.lormetor.adapter.GetCommentAdapter.OnSelectedListeners;
import com.lormetor.model.GetCommentModel;
import com.lormetor.model.GetCommentModel.CommentList;
import com.lormetor.usecase.GetCommentUsecase;
import com.lormetor.usecase.SaveCommentUsecase;
import com.lormetor.usecase.UpdateCommentUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply callbacks from the use cases arrive through the UseCaseListener methods onSuccess and
 * onFailed, which only parse the reply and post a message; all view changes happen later in
 * handleMessage.
 */
public class FeedbackActivity extends AbActivity implements UseCaseListener {

    /**
     * 返回键
     */
    @AbIocView(id = R.id.ivBack, click = "buttonOnClick")
    ImageView ivBack;

    /**
     * 标题 txtTitle
     */
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;

    /**
     * List of rating rows for mode "2"; it gets getCommentAdapter only when a fetch succeeds.
     */
    @AbIocView(id = R.id.lv_teacher)
    NoScrollListView lv_teacher;
    /**
     * List of rating rows for mode "1", fed by the same adapter instance as lv_teacher.
     */
    @AbIocView(id = R.id.lv_newfeedback)
    NoScrollListView lv_newfeedback;

    /**
     * 老师意见
     */
    @AbIocView(id = R.id.lt_teacher)
    ScrollView lt_teacher;
    /**
     * Panel with the new-feedback form; it is made visible only in mode "3".
     */
    @AbIocView(id = R.id.lt_me)
    ScrollView lt_me;
    /**
     * Panel shown in mode "1"; the handler fills its labels from getCommentModel.
     */
    @AbIocView(id = R.id.lt_newfeedback)
    ScrollView lt_newfeedback;

    /**
     * Header label in mode "1"; the handler sets it to a fixed resource string, not to a student
     * name.
     */
    @AbIocView(id = R.id.txt_banyname)
    TextView txt_banyname;
    /**
     * 日期
     */
    @AbIocView(id = R.id.txt_date0)
    TextView txt_date0;
    /**
     * Date of the fetched entry in mode "2", written as the "date" prefix string plus the server
     * date.
     */
    @AbIocView(id = R.id.txt_date1)
    TextView txt_date1;
    /**
     * Same date label for mode "1".
     */
    @AbIocView(id = R.id.txt_date2)
    TextView txt_date2;

    /**
     * 星期
     */
    @AbIocView(id = R.id.txt_day1)
    TextView txt_day1;
    /**
     * Weekday label for mode "1", chosen from the week extra in initView.
     */
    @AbIocView(id = R.id.txt_day2)
    TextView txt_day2;

    /**
     * 周数
     */
    @AbIocView(id = R.id.txt_week1)
    TextView txt_week1;

    /**
     * Week label for mode "1": the number_of_weeks prefix followed by the nwname extra.
     */
    @AbIocView(id = R.id.txt_week2)
    TextView txt_week2;

    /**
     * 同星星个数
     */
    @AbIocView(id = R.id.txt_baby_feedback5)
    TextView txt_baby_feedback5;
    /**
     * Up or down arrow for mode "2"; its background follows the sign of upordown, and it is hidden
     * when upordown is 0.
     */
    @AbIocView(id = R.id.txt_baby_feedback6)
    ImageView txt_baby_feedback6;

    /**
     * Arrow for mode "1", handled exactly like txt_baby_feedback6.
     */
    @AbIocView(id = R.id.txt_baby_feedback7)
    ImageView txt_baby_feedback7;

    /**
     * Star-change text for mode "1", paired with txt_baby_feedback7.
     */
    @AbIocView(id = R.id.txt_baby_feedback8)
    TextView txt_baby_feedback8;

    /**
     * Feedback text for mode "1"; it is only displayed and is never read back for a request.
     */
    @AbIocView(id = R.id.txt_teachercontent)
    TextView txt_teachercontent;

    /**
     * 与上周对比
     */
    @AbIocView(id = R.id.txt_day3)
    TextView txt_day3;
    /**
     * Comparison caption for mode "1", chosen by week just like txt_day3.
     */
    @AbIocView(id = R.id.txt_day5)
    TextView txt_day5;

    /**
     * 新反馈的文本框
     */
    @AbIocView(id = R.id.edt_mecontent)
    EditText edt_mecontent;

    /**
     * 提交
     */
    @AbIocView(id = R.id.txt_mesubmits, click = "buttonOnClick")
    TextView txt_mesubmits;
    /**
     * Update button. It is shown only in mode "2" when bzrflag is 1; a click sends
     * txt_teachercontent1 and the scores through updateCommentUsecase.
     */
    @AbIocView(id = R.id.txt_meupdate, click = "buttonOnClick")
    TextView txt_meupdate;

    /**
     * Live length counter for edt_mecontent, shown as "n/200"; the 200 is only part of the
     * displayed text.
     */
    @AbIocView(id = R.id.tv_edittextnum)
    TextView tv_etnum;
    /**
     * Length counter for txt_teachercontent1; it is visible only when the entry can be updated.
     */
    @AbIocView(id = R.id.tv_edittextnum1)
    TextView tv_etnum1;

    /**
     * Feedback text in mode "2"; the update request sends whatever it holds. When bzrflag is not
     * 1, its input type is set to TYPE_NULL.
     */
    @AbIocView(id = R.id.txt_teachercontent1)
    EditText txt_teachercontent1;

    /**
     * 新反馈的RatingBar
     */
    @AbIocView(id = R.id.rb_1)
    RatingBar rb_1;

    /**
     * Second rating bar; its listener writes score2 and txt_likes2.
     */
    @AbIocView(id = R.id.rb_2)
    RatingBar rb_2;

    /**
     * Third rating bar; its listener writes score3 and txt_likes3.
     */
    @AbIocView(id = R.id.rb_3)
    RatingBar rb_3;

    /**
     * 评分描述（不整洁）
     */
    @AbIocView(id = R.id.txt_likes1)
    TextView txt_likes1;

    /**
     * 评分描述（心不在焉）
     */
    @AbIocView(id = R.id.txt_likes2)
    TextView txt_likes2;

    /**
     * 评分描述（不认真）
     */
    @AbIocView(id = R.id.txt_likes3)
    TextView txt_likes3;

    /**
     * 请求网络
     */
    private Network network;
    // 提交评论
    private SaveCommentUsecase saveCommentUsecase;
    // 获取评论
    private GetCommentUsecase getCommentUsecase;
    // 更新评论
    private UpdateCommentUsecase updateCommentUsecase;

    /**
     * 是否有网络
     */
    private boolean isNet;

    /**
     * Mode selector read from the intent in onCreate. initView and handleMessage branch on "1",
     * "2" and "3", and no default is set.
     */
    private String isme;

    /**
     * 周
     */
    private int week;
    /**
     * 周
     */
    private String nwname;
    /**
     * 学生id
     */
    private int studentId;
    /**
     * 获取评论实体类
     */
    private GetCommentModel getCommentModel;
    // 评论及评分列表
    private ArrayList<CommentList> commentLists;

    // 获取评论
    private int nwId;
    /**
     * Intent extra for modes "1" and "2"; it is only passed through to GetCommentUsecase.
     */
    private int type;

    // 评论内容
    private String content;
    // 评分
    private String scoreStr;

    /**
     * Three ratings from 0 to 5, in the order of the bars and of the list positions 0, 1 and 2.
     * Whoever wrote last wins: a bar, the adapter callback or a loaded reply.
     */
    private int score1, score2, score3;

    // 获取评论列表适配器
    private GetCommentAdapter getCommentAdapter;

    //请求失败时的重试弹窗
    private PopupWindow popupWindows;
    //失败信息
    private String failed;

    /**
     * 进度对话框
     */
    private CustomProgressDialog customProgressDialog;

    /**
     * Created in a field initializer, so it runs messages on the thread that built the activity.
     * Background replies reach the views only through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each case first dismisses the progress dialog that the matching request method showed.
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            // Codes: 0 fetch succeeded, 1 save or update failed, 2 save succeeded, 3 update
            // succeeded, 4 fetch failed.
            switch (msg.what) {
                case 0:
                    customProgressDialog.dismiss();
                    getCommentAdapter.setData(commentLists);
                    // Missing list entries count as 0. A two-item list gives score1 and score2
                    // from the reply and sets score3 to 0, so a later update sends "x,y,0".
                    score1 = commentLists.size() > 0 ? commentLists.get(0).getScore() : 0;
                    score2 = commentLists.size() > 1 ? commentLists.get(1).getScore() : 0;
                    score3 = commentLists.size() > 2 ? commentLists.get(2).getScore() : 0;
                    // Mode "2" fills the teacher panel; it branches again on the bzrflag extra,
                    // which defaults to 0.
                    if (isme.equals("2")) {
                        lv_teacher.setAdapter(getCommentAdapter);
                        // bzrflag 1 passes "2" to the adapter and shows the counter and the update
                        // button; any other value passes "1" and hides both.
                        if (getIntent().getIntExtra("bzrflag", 0) == 1) {
                            getCommentAdapter.setIsme("2");
                            tv_etnum1.setVisibility(View.VISIBLE);
                            txt_meupdate.setVisibility(View.VISIBLE);
                        } else {
                            getCommentAdapter.setIsme("1");
                            // TYPE_NULL makes the field offer no soft keyboard, so the text cannot
                            // be typed into from the on-screen keyboard.
                            txt_teachercontent1.setInputType(InputType.TYPE_NULL);
                            tv_etnum1.setVisibility(View.GONE);
                            txt_meupdate.setVisibility(View.GONE);
                        }
                        txt_date1.setText(getResources().getString(R.string.date)
                                + getCommentModel.getDate());
                        txt_teachercontent1.setText(getCommentModel.getContent());
                        // The sign of upordown picks the arrow; the number itself is printed, so
                        // -2 gives a down arrow and "-2 颗星".
                        if (getCommentModel.getUpordown() < 0) {
                            // setBackground exists only from JELLY_BEAN onward, so older versions
                            // use the deprecated setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback6.setBackground(getResources().getDrawable(
                                        R.drawable.img_performance_down));
                            } else {
                                txt_baby_feedback6.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.img_performance_down));
                            }
                            txt_baby_feedback5.setText(getCommentModel.getUpordown() + " 颗星");
                        } else if (getCommentModel.getUpordown() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback6.setBackground(getResources().getDrawable(
                                        R.drawable.img_performance_up));
                            } else {
                                txt_baby_feedback6.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.img_performance_up));
                            }
                            txt_baby_feedback5.setText(getCommentModel.getUpordown() + " 颗星");
                        } else if (getCommentModel.getUpordown() == 0) {
                            // For zero the arrow is hidden rather than given a neutral image, and
                            // a fixed resource string replaces the number.
                            txt_baby_feedback6.setVisibility(View.GONE);
                            txt_baby_feedback5.setText(getResources().getString(R.string.get_theSameNumberOf_stars));
                        }
                    } else if (isme.equals("1")) {
                        getCommentAdapter.setIsme("1");
                        lv_newfeedback.setAdapter(getCommentAdapter);
                        txt_banyname.setText(getResources().getString(R.string.parent_other_event_feedback));
                        txt_date2.setText(getResources().getString(R.string.date)
                                + getCommentModel.getDate());
                        txt_teachercontent.setText(getCommentModel.getContent());
                        if (getCommentModel.getUpordown() < 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback7.setBackground(getResources().getDrawable(
                                        R.drawable.img_performance_down));
                            } else {
                                txt_baby_feedback7.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.img_performance_down));
                            }
                            txt_baby_feedback8.setText(getCommentModel.getUpordown() + " 颗星");
                        } else if (getCommentModel.getUpordown() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                txt_baby_feedback7.setBackground(getResources().getDrawable(
                                        R.drawable.img_performance_up));
                            } else {
                                txt_baby_feedback7.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.img_performance_up));
                            }
                            txt_baby_feedback8.setText(getCommentModel.getUpordown() + " 颗星");
                        } else if (getCommentModel.getUpordown() == 0) {
                            txt_baby_feedback7.setVisibility(View.GONE);
                            txt_baby_feedback8.setText(getResources().getString(R.string.get_theSameNumberOf_stars));
                        }
                    }

                    break;

                // Save or update failure shows the stored message and keeps the screen open, with
                // the typed text and scores intact for another try.
                case 1:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbackActivity.this,
                            failed);
                    break;
                // Save success closes the screen; nothing is reloaded here.
                case 2:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbackActivity.this,
                            getResources().getString(R.string.submit_successfully));
                    finish();
                    break;
                // Update success also closes the screen.
                case 3:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbackActivity.this,
                            getResources().getString(R.string.modify_successfully));
                    finish();
                    break;
                // Fetch failure shows the message and then the retry popup, since modes "1" and
                // "2" have nothing to show without data.
                case 4:
                    customProgressDialog.dismiss();
                    AbToastUtil.showToast(FeedbackActivity.this,
                            failed);
                    showRetryPopup();
                    break;
            }
        }
    };

    /**
     * Order matters here: isme, the dialog and studentId must be set before initView, because
     * initView branches on isme and may start a fetch that shows the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // 获取评论传过来的值
        isme = this.getIntent().getStringExtra("isme");

        // A single Network instance sends all three kinds of request.
        network = new Network();
        // Connectivity is checked here, and again before a save or an update.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        customProgressDialog = new CustomProgressDialog(this, "", R.anim.anim_dialog);
        // A missing studentId extra gives 0, which is still sent to the server.
        studentId = this.getIntent().getIntExtra("studentId", 0);
        initView();
    }

    // 获取评论
    private void getCommentUsecase() {
        // Uses the isNet value cached in onCreate, also when the retry popup calls this again.
        // nwId, type and week must already be set by initView.
        if (isNet) {
            customProgressDialog.show();
            // A new use case object is built for each fetch, so every retry sends fresh
            // parameters.
            getCommentUsecase = new GetCommentUsecase(this, nwId, studentId, type, week);
            // Request id 0 routes the reply in onSuccess and onFailed to the fetch branch and to
            // message codes 0 or 4.
            getCommentUsecase.setRequestId(0);
            network.send(getCommentUsecase, 1);
            getCommentUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(
                    FeedbackActivity.this,
                    getResources().getString(
                            R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    // 提交评论
    private void saveCommentUsecase() {
        // Connectivity is checked again at click time, because it may have changed since onCreate.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        if (isNet) {
            customProgressDialog.show();
            // The teacher id comes from shared preferences under "teacherId", not from the intent.
            saveCommentUsecase = new SaveCommentUsecase(this, studentId, content,
                    scoreStr, AbSharedUtil.getInt(this, "teacherId"));
            // Request id 1: success posts code 2 and failure posts code 1.
            saveCommentUsecase.setRequestId(1);
            network.send(saveCommentUsecase, 1);
            saveCommentUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(
                    FeedbackActivity.this,
                    getResources().getString(
                            R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    // 老师更新和提交评论
    private void updateCommentUsecase(int nwId, int week, String content,
                                      String scoreStr) {
        // Checks connectivity at click time, as the save path does.
        isNet = ConnectivityManagerUtil.connectivityManagerUtil(this);
        if (isNet) {
            customProgressDialog.show();
            // The nwId and week arguments are the fields that initView read from the intent,
            // passed in by buttonOnClick.
            updateCommentUsecase = new UpdateCommentUsecase(this, nwId, week, content,
                    scoreStr, studentId);
            // Request id 2: success posts code 3 and failure posts code 1.
            updateCommentUsecase.setRequestId(2);
            network.send(updateCommentUsecase, 1);
            updateCommentUsecase.addListener(this);
        } else {
            AbToastUtil.showToast(
                    FeedbackActivity.this,
                    getResources().getString(
                            R.string.networkConnectionFailed_checkTheNetwork));
        }
    }

    /**
     * Sets up the panels, titles and labels for the chosen mode, starts the fetch for modes "1"
     * and "2", and then attaches the listeners and the adapter used by every mode.
     */
    private void initView() {
        // 根据isme值切换页面（1：家长反馈详情，2：老师反馈详情，3：新反馈）
        if (isme.equals("2")) {
            txtTitle.setText(getResources().getString(R.string.teacher_feedback_details));
            lt_teacher.setVisibility(View.VISIBLE);
            lt_me.setVisibility(View.GONE);
            lt_newfeedback.setVisibility(View.GONE);
            // Missing extras default to 0, and a missing nwname adds "null" to the week label.
            nwId = this.getIntent().getIntExtra("nwId", 0);
            type = this.getIntent().getIntExtra("type", 0);
            week = this.getIntent().getIntExtra("week", 0);
            nwname = this.getIntent().getStringExtra("nwname");
            txt_week1.setText(getResources().getString(R.string.number_of_weeks)
                    + nwname);
            // Week values 1 to 5 map to Monday through Friday. Any other value leaves both day
            // labels as the layout defines them.
            if (week == 1) {
                txt_day1.setText(getResources().getString(R.string.week_monday));
                txt_day3.setText(getResources().getString(R.string.comparedWith_lastMonday_today));
            } else if (week == 2) {
                txt_day1.setText(getResources().getString(R.string.week_tuesday));
                txt_day3.setText(getResources().getString(R.string.comparedWith_lastTuesday_today));
            } else if (week == 3) {
                txt_day1.setText(getResources().getString(R.string.week_wednesday));
                txt_day3.setText(getResources().getString(R.string.comparedWith_lastWednesday_today));
            } else if (week == 4) {
                txt_day1.setText(getResources().getString(R.string.week_thursday));
                txt_day3.setText(getResources().getString(R.string.comparedWith_lastThursday_today));
            } else if (week == 5) {
                txt_day1.setText(getResources().getString(R.string.week_friday));
                txt_day3.setText(getResources().getString(R.string.comparedWith_lastFriday_today));
            }
            // The fetch starts before the listeners and getCommentAdapter are set up lower in this
            // method; the adapter is used once the handler processes the reply message.
            getCommentUsecase();
        } else if (isme.equals("1")) {
            txtTitle.setText(getResources().getString(R.string.parent_feedback_details));
            lt_teacher.setVisibility(View.GONE);
            lt_me.setVisibility(View.GONE);
            lt_newfeedback.setVisibility(View.VISIBLE);
            nwId = this.getIntent().getIntExtra("nwId", 0);
            type = this.getIntent().getIntExtra("type", 0);
            week = this.getIntent().getIntExtra("week", 0);
            nwname = this.getIntent().getStringExtra("nwname");
            txt_week2.setText(getResources().getString(R.string.number_of_weeks) + nwname);
            if (week == 1) {
                txt_day2.setText(getResources().getString(R.string.week_monday));
                txt_day5.setText(getResources().getString(R.string.comparedWith_lastMonday_today));
            } else if (week == 2) {
                txt_day2.setText(getResources().getString(R.string.week_tuesday));
                txt_day5.setText(getResources().getString(R.string.comparedWith_lastTuesday_today));
            } else if (week == 3) {
                txt_day2.setText(getResources().getString(R.string.week_wednesday));
                txt_day5.setText(getResources().getString(R.string.comparedWith_lastWednesday_today));
            } else if (week == 4) {
                txt_day2.setText(getResources().getString(R.string.week_thursday));
                txt_day5.setText(getResources().getString(R.string.comparedWith_lastThursday_today));
            } else if (week == 5) {
                txt_day2.setText(getResources().getString(R.string.week_friday));
                txt_day5.setText(getResources().getString(R.string.comparedWith_lastFriday_today));
            }
            // Same fetch as mode "2". The reply is routed by isme in the handler, not by the
            // request.
            getCommentUsecase();
        } else if (isme.equals("3")) {
            txtTitle.setText(getResources().getString(R.string.new_feedback));
            lt_teacher.setVisibility(View.GONE);
            lt_me.setVisibility(View.VISIBLE);
            lt_newfeedback.setVisibility(View.GONE);
            // The pattern prints a four-digit year, then a two-digit month and day, separated by
            // hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            txt_date0.setText(getResources().getString(R.string.today)
                    + sdf.format(new Date()));

        }

        // The back button is shown in every mode, including values of isme outside "1" to "3".
        ivBack.setVisibility(View.VISIBLE);

        // 评分
        rb_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Labels match only whole ratings. A half step such as 2.5 keeps the previous
                // label, while score1 becomes 2 by truncation.
                if (rating == 0) {
                    txt_likes1.setText("");
                } else if (rating == 1) {
                    txt_likes1.setText(
                            getResources().getString(R.string.unkempt));
                } else if (rating == 2) {
                    txt_likes1.setText(
                            getResources().getString(R.string.untidily));
                } else if (rating == 3) {
                    txt_likes1.setText(
                            getResources().getString(R.string.appropriately));
                } else if (rating == 4) {
                    txt_likes1.setText(
                            getResources().getString(R.string.immaculate));
                } else if (rating == 5) {
                    txt_likes1.setText(
                            getResources().getString(R.string.glamorous));
                }
                // Runs for every rating change, not only for user touches, since fromUser is not
                // checked.
                score1 = (int) rating;
            }
        });

        // 评分
        rb_2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Same mapping as the first bar, with the attention labels.
                if (rating == 0) {
                    txt_likes2.setText("");
                } else if (rating == 1) {
                    txt_likes2.setText(
                            getResources().getString(R.string.absent_minded));
                } else if (rating == 2) {
                    txt_likes2.setText(
                            getResources().getString(R.string.Absent_minded));
                } else if (rating == 3) {
                    txt_likes2.setText(
                            getResources().getString(R.string.wholeheartedly));
                } else if (rating == 4) {
                    txt_likes2.setText(
                            getResources().getString(R.string.concentrate_attention));
                } else if (rating == 5) {
                    txt_likes2.setText(
                            getResources().getString(R.string.nquisitive));
                }
                // Writes the same score2 field that the adapter callback and the fetch reply
                // write.
                score2 = (int) rating;
            }
        });

        // 评分
        rb_3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Same mapping again, with the task-completion labels.
                if (rating == 0) {
                    txt_likes3.setText("");
                } else if (rating == 1) {
                    txt_likes3.setText(
                            getResources().getString(R.string.incorrigible));
                } else if (rating == 2) {
                    txt_likes3.setText(
                            getResources().getString(R.string.procrastination));
                } else if (rating == 3) {
                    txt_likes3.setText(
                            getResources().getString(R.string.finish_on_time));
                } else if (rating == 4) {
                    txt_likes3.setText(
                            getResources().getString(R.string.quality_and_quantity));
                } else if (rating == 5) {
                    txt_likes3.setText(
                            getResources().getString(R.string.perfect));
                }
                // Truncates to an int, like the other two bars.
                score3 = (int) rating;
            }
        });

        edt_mecontent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters in the current text; 37 characters show "37/200".
                int number = s.length();
                tv_etnum.setText(number + "/200");
            }
        });

        // Also fires when the handler sets the loaded text, so the counter shows the loaded length
        // from the start.
        txt_teachercontent1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                tv_etnum1.setText(number + "/200");
            }
        });

        // Created once per screen. The handler's code 0 calls setData on it and attaches it to
        // whichever list the mode uses.
        getCommentAdapter = new GetCommentAdapter();
        getCommentAdapter.setContent(this);

        // Edited ratings in the list feed the same three score fields as the bars. Positions 0, 1
        // and 2 map to score1, score2 and score3, and later positions only change the
        // list entry.
        getCommentAdapter.setOnSelectedListeners(new OnSelectedListeners() {

            // Only the rated position gets a new value; the loop then reloads score1 to score3
            // from entries 0 to 2 of commentLists.
            @Override
            public void onSelectedListeners(int postion, float preference) {
                // Example: position 1 rated 4.0 on a three-item list sets entry 1 to 4 and score2
                // to 4, and resets score1 and score3 to entries 0 and 2.
                for (int i = 0; i < commentLists.size(); i++) {
                    if (i == postion) {
                        commentLists.get(postion).setScore((int) preference);
                        if (i == 0) {
                            score1 = commentLists.get(i).getScore();
                        }
                        if (i == 1) {
                            score2 = commentLists.get(i).getScore();
                        }
                        if (i == 2) {
                            score3 = commentLists.get(i).getScore();
                        }
                    } else {
                        if (i == 0) {
                            score1 = commentLists.get(i).getScore();
                        }
                        if (i == 1) {
                            score2 = commentLists.get(i).getScore();
                        }
                        if (i == 2) {
                            score3 = commentLists.get(i).getScore();
                        }
                    }
                }
            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void buttonOnClick(View v) {
        // Dispatches by view id; all three clickable views are bound to this method through
        // AbIocView.
        switch (v.getId()) {
            case R.id.ivBack: // 返回按钮
                finish();
                break;
            case R.id.txt_mesubmits: // 提交事件
                // New feedback comes from edt_mecontent, which belongs to the mode "3" form.
                content = edt_mecontent.getText().toString();
                // Only an exactly empty string is rejected; text of only spaces is sent.
                if (content.equals("")) {
                    AbToastUtil.showToast(
                            FeedbackActivity.this,
                            getResources().getString(R.string.please_fillin_theContent));
                } else {
                    // Example: score1 3, score2 0 and score3 5 give "3,0,5". An untouched bar
                    // contributes 0.
                    scoreStr = score1 + "," + score2 + ","
                            + score3;
                    saveCommentUsecase();
                }
                break;
            case R.id.txt_meupdate: // 老师更新事件
                // Updates send the mode "2" text field and reuse the same empty-text check.
                content = txt_teachercontent1.getText().toString();
                if (content.equals("")) {
                    AbToastUtil.showToast(
                            FeedbackActivity.this,
                            getResources().getString(R.string.please_fillin_theContent));
                } else {
                    scoreStr = score1 + "," + score2 + ","
                            + score3;
                    // Sends the nwId and week read from the intent, together with the current
                    // three scores.
                    updateCommentUsecase(nwId, week, content, scoreStr);
                }

                break;

        }
    }

    /**
     * Parses the reply and posts a message only. The view work happens later in handleMessage, on
     * the handler's thread.
     */
    @Override
    public void onSuccess(String success, int requestId) {
        try {
            // The reply body is expected to wrap everything in a "data" object. A missing key or
            // wrong type throws JSONException, which is handled as a failed request.
            JSONObject jsonObject = new JSONObject(success).getJSONObject("data");
            // Request ids match the setRequestId calls: 0 fetch, 1 save, 2 update. Other ids post
            // nothing.
            if (requestId == 0) { // 获取评论
                getCommentModel = new GetCommentModel();
                // "list" must be an array; every element must have "name" as a string and "score"
                // as an int, or the whole reply is treated as failed.
                JSONArray commentListArray = jsonObject.getJSONArray("list");
                // Replaced on every fetch, so the adapter and the score defaults in the handler
                // always use the newest list.
                commentLists = new ArrayList<>();
                for (int i = 0; i < commentListArray.length(); i++) {
                    JSONObject commentListObj = commentListArray.getJSONObject(i);
                    CommentList commentList = new CommentList();
                    commentList.setName(commentListObj.getString("name"));
                    commentList.setScore(commentListObj.getInt("score"));
                    commentLists.add(commentList);
                }
                getCommentModel.setContent(jsonObject.getString("content"));
                getCommentModel.setDate(jsonObject.getString("date"));
                // upordown must be an int, and its sign chooses the arrow in the handler.
                getCommentModel.setUpordown(jsonObject.getInt("upordown"));
                getCommentModel.setCommentLists(commentLists);
                // An empty list is shown too: the date, the text and the arrow, with no ratings.
                handler.sendEmptyMessage(0);
            } else if (requestId == 1) { // 提交评论
                // Save and update replies are checked only for the "data" object; no field inside
                // it is read.
                handler.sendEmptyMessage(2);
            } else if (requestId == 2) {  // 更新评论
                handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error on a fetch ends in the retry popup, since onFailed maps request 0 to
            // code 4.
            onFailed("网络请求失败！", requestId);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // Stored before the message is posted, because the handler reads this field when it shows
        // the toast.
        this.failed = failed;
       // Only a fetch failure leads to the retry popup; save and update failures just show the
       // message.
       if (requestId == 0) {  // 获取评论
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    //获取评论失败时，出现再请求的按钮
    private void showRetryPopup() {
        // Inflated with no parent, and sized by the full-screen PopupWindow below.
        final View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_http, null);
        // Full width and height, so the popup covers the whole screen while it is open.
        popupWindows = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindows.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindows.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, outside touches
        // can dismiss the window on older platform versions.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to txtTitle only to get its window; Gravity.CENTER with 0, 0 offsets centres
        // the popup on the screen.
        popupWindows.showAtLocation(txtTitle,
                Gravity.CENTER, 0, 0);
        TextView txt_ok = popupView.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before fetching again. Another failure posts code 4 and builds a new
                // popup.
                popupWindows.dismiss();
                getCommentUsecase();
            }
        });
    }
}
