/*
 * Menu screen with a back button and two entries: one opens IndicesActivity and the other opens
 * FeedbacktowActivity. The AbIocView click attribute sends every tap to buttonOnClick, which
 * switches on the view id.
 */
package com.lormetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.R;

public class EducationActivity extends AbActivity{
    @AbIocView(id = R.id.tvBarTitle)
    TextView txtTitle;
    @AbIocView(click = "buttonOnClick", id = R.id.ivBack)
    ImageView ivBack;
    @AbIocView(click = "buttonOnClick", id = R.id.lt_performance_indices)
    LinearLayout lt_performance_indices;
    @AbIocView(click = "buttonOnClick", id = R.id.lt_performance_feedback)
    LinearLayout lt_performance_feedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        initView();

    }

    private void initView() {
        txtTitle.setText(getResources().getString(R.string.education_tv));
        ivBack.setVisibility(View.VISIBLE);

    }
    public  void buttonOnClick(View view){
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.lt_performance_indices:
                // The extra is passed as the string "0", not as an int, so the receiving activity
                // must read it as a string.
                Intent intent = new Intent(this, IndicesActivity.class);
                intent.putExtra("indices","0");
                startActivity(intent);
                break;
            case R.id.lt_performance_feedback:
                Intent intent1 = new Intent(this, FeedbacktowActivity.class);
                intent1.putExtra("feedback","0");
                startActivity(intent1);
                break;
        }
    }
}
