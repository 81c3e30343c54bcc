/*
 * Offers a camera shot or a gallery pick for a new head image. onCreate binds the camera, gallery
 * and cancel views to this one click handler. A choice launches its activity through the fragment
 * rather than the activity. Every tap, cancel included, ends by dismissing the dialog.
 */
package com.lormetor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.example.zbxkidwatchteacher_andriod.R;
import com.lormetor.fragment.MeFragment;

import java.io.File;

/**
 * 更换头像：拍照（请求码1）或从相册选择（请求码2），结果回到 MeFragment 的 onActivityResult
 */
public class BabyHeadimageChooseDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final MeFragment meFragment;

	public BabyHeadimageChooseDialog(Activity activity, MeFragment meFragment) {
		super(activity, R.style.CustomProgressDialog);
		this.activity = activity;
		this.meFragment = meFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_headimage);
		findViewById(R.id.txt_camera).setOnClickListener(this);
		findViewById(R.id.txt_photo).setOnClickListener(this);
		findViewById(R.id.txt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_camera:
			// Every capture targets the same file in the external cache folder, so each one
			// overwrites the last. The fragment gets the Uri before the launch because it must
			// read the photo from there when request 1 returns.
			Uri fromFile = Uri.fromFile(new File(activity.getExternalCacheDir(), "head.jpg"));
			meFragment.sendcameraUri(fromFile);
			meFragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, fromFile), 1);
			break;
		case R.id.txt_photo:
			meFragment.startActivityForResult(new Intent(Intent.ACTION_PICK)
					.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 2);
			break;
		}
		dismiss();
	}
}
