/*
 * Shows the system settings screen, where three switches store the vibrate, voice and SMS choices
 * and a logout button resets the stored login values. The switches are set from stored preferences
 * first, and only then get this activity as their listener. After that, each toggle is written
 * back under the same key it was read from. The voice and vibrate switches also play a sample and
 * show a toast when turned on.
 */
package com.lormetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.util.VibratorUtil;
import com.lormetor.util.VoiceUtil;
import com.lormetor.view.SwitchButton;

public class SettingActivity extends AbActivity implements
		CompoundButton.OnCheckedChangeListener {
	@AbIocView(id = R.id.tvBarTitle)
	TextView txtTitle;
	@AbIocView(id = R.id.ivBack, click = "buttonOnClick")
	ImageView ivBack;
	@AbIocView(id = R.id.tv_userName)
	TextView tv_userName;
	@AbIocView(id = R.id.cb_vibrate)
	SwitchButton cb_vibrate;
	@AbIocView(id = R.id.cb_voice)
	SwitchButton cb_voice;
	@AbIocView(id = R.id.cb_sms)
	SwitchButton cb_sms;


	@AbIocView(id = R.id.systemsetting_cancel, click = "buttonOnClick")
	Button systemsetting_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	/**
	 * Fills the title and user number, then restores each switch, defaulting to on when nothing
	 * was stored yet.
	 */
	private void initView() {
		txtTitle.setText(getResources().getString(R.string.system_settings));
		ivBack.setVisibility(View.VISIBLE);
		if (getIntent().getStringExtra("usernum") != null) {
			tv_userName.setText(getIntent().getStringExtra("usernum"));
		}
		boolean isVibrate = AbSharedUtil.getBoolean(SettingActivity.this,
				"vibrate", true);
		boolean isVoice = AbSharedUtil.getBoolean(SettingActivity.this,
				"voice", true);
		boolean isSms = AbSharedUtil.getBoolean(SettingActivity.this, "sms",
				true);
		cb_vibrate.setChecked(isVibrate);
		cb_voice.setChecked(isVoice);
		cb_sms.setChecked(isSms);
		// Listeners are attached only after the restore, so setting the stored states does not
		// rewrite preferences, play a sample or show toasts.
		cb_sms.setOnCheckedChangeListener(this);
		cb_voice.setOnCheckedChangeListener(this);
		cb_vibrate.setOnCheckedChangeListener(this);

	}


	/**
	 * Bound through the click attribute on the logout button and the back arrow.
	 */
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.systemsetting_cancel:
			// Logout resets the stored teacher and tbsmpId values to 0 and the four flags to -1,
			// then sets a static tab index on MainActivity before closing.
			AbSharedUtil.putInt(SettingActivity.this, "teacherId", 0);
			AbSharedUtil.putInt(SettingActivity.this, "flag1", -1);
			AbSharedUtil.putInt(SettingActivity.this, "flag2", -1);
			AbSharedUtil.putInt(SettingActivity.this, "flag3", -1);
			AbSharedUtil.putInt(SettingActivity.this, "flag4", -1);
			AbSharedUtil.putInt(SettingActivity.this, "tbsmpId", 0);
			AbToastUtil.showToast(this, getResources().getString(R.string.exit_login_success));
			MainActivity.tab = 4;
			finish();
			break;

		case R.id.ivBack:
			finish();
			break;
		}

	}

	/**
	 * Each switch writes its state under its own preference key; voice and vibrate then also give
	 * immediate feedback.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.cb_sms:
			AbSharedUtil.putBoolean(SettingActivity.this, "sms", isChecked);
			break;
		case R.id.cb_voice:
			AbSharedUtil.putBoolean(SettingActivity.this, "voice", isChecked);
			setVoice(isChecked);
			break;
		case R.id.cb_vibrate:
			AbSharedUtil.putBoolean(SettingActivity.this, "vibrate", isChecked);
			setVibrate(isChecked);
			break;
		}

	}

	/**
	 * Turning vibration on vibrates once with a fixed pattern as a preview; turning it off only
	 * shows a toast.
	 */
	private void setVibrate(boolean isChecked) {
		if (isChecked) {
			long[] pattern = { 100, 200, 100, 200 };
			VibratorUtil.Vibrate(SettingActivity.this, pattern, false);
			AbToastUtil.showToast(this, "振动已开启");
		} else {
			AbToastUtil.showToast(this, "振动已关闭");
		}

	}

	/**
	 * Turning voice on plays a sample through VoiceUtil; turning it off only shows a toast.
	 */
	private void setVoice(boolean isChecked) {
		if (isChecked) {
			VoiceUtil.voice(SettingActivity.this);
			AbToastUtil.showToast(this, "声音已开启");
		} else {
			AbToastUtil.showToast(this, "声音已关闭");
		}

	}

}
