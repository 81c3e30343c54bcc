/*
 * Shows the logged-in teacher's profile (name, course, class, phone and avatar) and lets the
 * teacher replace the avatar by taking or picking a photo, cropping it square and uploading it
 * Base64-encoded. The root view is built once in onCreateView and reused. Requests go through
 * Network with request id 0 (fetch profile) or 1 (upload avatar). Their results come back through
 * onSuccess/onFailed, which only post message codes to handler, so all view updates happen in
 * handleMessage. A failure records its message and request id, so the retry popup can resend the
 * same request.
 */
package com.lormetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.example.zbxkidwatchteacher_andriod.Network;
import com.example.zbxkidwatchteacher_andriod.R;
import com.example.zbxkidwatchteacher_andriod.UseCaseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormetor.activity.AboutUsActivity;
import com.lormetor.activity.PasswordActivity;
import com.lormetor.activity.SettingActivity;
import com.lormetor.model.GetTeacherModel;
import com.lormetor.usecase.GetTeacherUsecase;
import com.lormetor.usecase.UpdateImageUsecase;
import com.lormetor.util.ConnectivityManagerUtil;
import com.lormetor.util.CustomProgressDialog;
import com.lormetor.view.BabyHeadimageChooseDialog;
import com.lormetor.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MeFragment extends Fragment implements OnClickListener,
		UseCaseListener {
	// 声明 root view
	private View meLayout;
	private CircleImageView ivHeadIcon;
	private TextView txt_baby_name;
	private TextView txt_baby_gender;
	private TextView txt_baby_height;
	private TextView txt_baby_school;
	// 添加手表布局
	private LinearLayout txt_addwatch;
	// 设置布局
	private LinearLayout txt_setting;
	// 关于我们布局
	private LinearLayout txt_about_us;
	private GetTeacherUsecase getTeacherUsecase;
	private GetTeacherModel getTeacherModel;
	private UpdateImageUsecase updateImageUsecase;
	/**
	 * Read once when the view is first built; both request methods check this cached value instead
	 * of probing connectivity again.
	 */
	private boolean isNet;
	private Network network;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Read from shared preferences under "teacherId"; it identifies the teacher for both the
	 * profile fetch and the avatar upload.
	 */
	private int teacherId;
	/**
	 * Camera output Uri handed in through sendcameraUri; used when request code 1 returns, whose
	 * result Intent is not read.
	 */
	private Uri fromFile;
	private Bitmap headBitmap;
	/**
	 * Base64 text of the last cropped avatar, kept in a field so a retry can resend the same
	 * image.
	 */
	private String image;
	private DisplayImageOptions options;
	private PopupWindow popupWindows;
	/**
	 * Request id of the most recent failure, read by the retry popup to choose which request to
	 * resend.
	 */
	private int requestId;
	private String failed;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached. On later calls it is detached from its old parent
		// first, because a View that still has a parent cannot be added to a new container.
		if (meLayout == null) {
			meLayout = inflater.inflate(R.layout.fragment_me, null);
			network = new Network();
			isNet = ConnectivityManagerUtil.connectivityManagerUtil(getActivity());
			customProgressDialog = new CustomProgressDialog(getActivity(), "",
					R.anim.anim_dialog);
			teacherId = AbSharedUtil.getInt(getActivity(), "teacherId");
			// Shows the default teacher head while the image loads or if it fails. RGB_565 uses 2
			// bytes per pixel instead of 4 for ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_teacherhead)
					.showImageOnFail(R.drawable.img_teacherhead)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			initView();
			// The profile is fetched only when the view is first built, not when the cached view
			// is reattached.
			getTeacherUsecase();
		} else {
			ViewGroup parent = (ViewGroup) meLayout.getParent();
			if (parent != null) {
				parent.removeView(meLayout);
			}
		}
		return meLayout;
	}

	private void initView() {
		ivHeadIcon = meLayout.findViewById(R.id.iv_head_icon);
		txt_baby_name = meLayout.findViewById(R.id.txt_baby_name);
		txt_baby_gender = meLayout.findViewById(R.id.txt_baby_gender);
		txt_baby_height = meLayout.findViewById(R.id.txt_baby_height);
		txt_baby_school = meLayout.findViewById(R.id.txt_baby_school);
		txt_addwatch = meLayout.findViewById(R.id.txt_addwatch);
		txt_setting = meLayout.findViewById(R.id.txt_setting);
		txt_about_us = meLayout.findViewById(R.id.txt_about_us);
		txt_addwatch.setOnClickListener(this);
		txt_setting.setOnClickListener(this);
		txt_about_us.setOnClickListener(this);
		ivHeadIcon.setOnClickListener(this);
	}

	/**
	 * 更换图像
	 */
	private void updateImageUsecase() {
		if (isNet) {
			updateImageUsecase = new UpdateImageUsecase(getActivity(), teacherId,
					image);
			// The id travels back to onSuccess/onFailed, where 1 selects the upload branch.
			updateImageUsecase.setRequestId(1);
			network.send(updateImageUsecase, 1);
			updateImageUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(getActivity(), "当前网络连接失败，请检查网络");
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getTeacherUsecase() {
		if (isNet) {
			getTeacherUsecase = new GetTeacherUsecase(getActivity(), teacherId);
			// Id 0 makes onSuccess parse a profile and lets the retry popup call this method
			// again.
			getTeacherUsecase.setRequestId(0);
			network.send(getTeacherUsecase, 1);
			getTeacherUsecase.addListener(this);
		} else {
			AbToastUtil.showToast(getActivity(), "当前网络连接失败，请检查网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_icon:
			Dialog babyheaddialog = new BabyHeadimageChooseDialog(
					getActivity(), this);
			babyheaddialog.show();
			break;
		// 添加手表
		case R.id.txt_addwatch:
			openActivity(PasswordActivity.class);
			break;
		// 账号设置
		case R.id.txt_setting:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			// getTeacherModel stays null until the first profile response parses. Until then
			// SettingActivity opens without the "usernum" extra.
			if (getTeacherModel != null) {
				intent.putExtra("usernum", getTeacherModel.getTel());
			}
			startActivity(intent);
			break;
		// 关于我们
		case R.id.txt_about_us:
			openActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}

	// 页面跳转
	private void openActivity(Class<?> pClass) {
		Intent intent = new Intent(getActivity(), pClass);
		startActivity(intent);
	}

	/**
	 * Stores the Uri the camera will write to, so onActivityResult can crop that file when request
	 * code 1 comes back.
	 */
	public void sendcameraUri(Uri fromFile) {
		this.fromFile = fromFile;
	}

	/**
	 * 选择图片或拍照后回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results fall through and change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// If no camera Uri was stored, the camera result is ignored.
				if (fromFile != null) {
					startPhotoZoom(fromFile);
				}
			} else if (requestCode == 2) {
				startPhotoZoom(data.getData());
			} else if (requestCode == 3) {
				// Because startPhotoZoom sets return-data, the crop result carries the 100x100
				// bitmap in the "data" extra rather than a file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					headBitmap = extras.getParcelable("data");
					ivHeadIcon.setImageBitmap(headBitmap);
					// The field is set before updateImageUsecase runs, because that method reads
					// image rather than taking a parameter.
					image = bitmapToBase64(headBitmap);
					updateImageUsecase();
				}
			}
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		// Request code 3 routes the cropped result to the encode-and-upload branch of
		// onActivityResult.
		startActivityForResult(intent, 3);
	}

	/**
	 * bitmap 转 Base64 字符串
	 * 
	 * @param bitmap
	 * @return Base64 编码的字符串
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		// Stays null, and is returned as null, for a null bitmap or when an IOException is caught.
		String base64 = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			if (bitmap != null) {
				// 创建一个字节数组输出流
				byteArrayOutputStream = new ByteArrayOutputStream();
				// 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						byteArrayOutputStream);
				// 将字节数组输出流转化为字节数组byte[]
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all
				// compressed bytes here.
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				// Base64.DEFAULT inserts line breaks into the output, and those breaks are part of
				// the uploaded text.
				base64 = Base64.encodeToString(byteArray,
						Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.flush();
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	@Override
	public void onSuccess(String str, int requestId) {
		try {
			// Malformed JSON, or a missing key in the profile data, lands in the catch block. That
			// routes to onFailed with the same requestId, so the retry popup can resend it.
			JSONObject jsonObj = new JSONObject(str);
			if (requestId == 0) {// 获取个人信息
				JSONObject json = jsonObj.getJSONObject("data");
				getTeacherModel = new GetTeacherModel();
				getTeacherModel.setClassName(json.getString("className"));
				getTeacherModel.setCourseName(json.getString("courseName"));
				getTeacherModel.setHeadimgurl(json.getString("headimgurl"));
				getTeacherModel.setTeacherName(json.getString("teacherName"));
				getTeacherModel.setTel(json.getString("tel"));
				// The model is filled here, but the views are written only in handleMessage case
				// 0.
				handler.sendEmptyMessage(0);
			} else if (requestId == 1) {// 上传老师头像
				// The upload reply is only checked to be valid JSON; its contents are not read.
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailed("网络请求失败！", requestId);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The what codes are this fragment's own: 0 shows the loaded profile, 1 shows the
			// failure toast and retry popup, 2 reloads the profile after an avatar upload. A page
			// that has left its activity (logout removes it) only ends its wait.
			if (getActivity() == null) {
				customProgressDialog.dismiss();
				return;
			}
			switch (msg.what) {
			case 0:
				customProgressDialog.dismiss();
				// The avatar URL is the server base URL followed by the relative path from the
				// profile response.
				ImageLoader.getInstance().displayImage(
						com.example.zbxkidwatchteacher_andriod.UrlBaseUsecase.serverUrl
								+ getTeacherModel.getHeadimgurl(), ivHeadIcon,
						options);
				txt_baby_name.setText(getTeacherModel.getTeacherName());
				// The txt_baby_* views display the teacher's course, class and phone behind fixed
				// Chinese labels.
				txt_baby_gender.setText("学科: " + getTeacherModel.getCourseName());
				txt_baby_height.setText("班级: " + getTeacherModel.getClassName());
				txt_baby_school.setText("电话: " + getTeacherModel.getTel());
				break;
			case 1:
				customProgressDialog.dismiss();
				AbToastUtil.showToast(getActivity(), failed);
				showRetryPopup();
				break;
			case 2:
				customProgressDialog.dismiss();
				// Reloading the profile after an upload refreshes the avatar URL and fields from
				// the server.
				getTeacherUsecase();
				AbToastUtil.showToast(getActivity(), "修改头像成功");
				break;
			}
		}
	};

	@Override
	public void onFailed(String str, int requestId) {
		// Both values are stored before the message is posted, so case 1 and the retry popup see
		// this failure's text and id.
		failed = str;
		this.requestId = requestId;
		handler.sendEmptyMessage(1);
	}

	private void showRetryPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popupwindow_http, null);
		popupWindows = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch setting above takes effect and
		// taps outside close the popup.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAtLocation(meLayout, Gravity.CENTER, 0, 0);
		TextView txt_ok = view.findViewById(R.id.txt_ok);
		txt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
				// Resends whichever request failed last. An upload retry reuses the Base64 already
				// in image.
				if(requestId == 0){
					getTeacherUsecase();
				}else if(requestId == 1){
					updateImageUsecase();
				}
			}
		});
	}
}
