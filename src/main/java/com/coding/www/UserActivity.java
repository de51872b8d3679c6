/*
 * Edits the locally stored user profile. It loads the first User row from a GezitechDBHelper,
 * fills the name, contact fields, sex toggles and avatar, and sends edits through ArticleManager.
 * On save, qq, mail, name and sex are posted with modifyUserInfo. On result "1" the user is saved
 * locally and the screen closes. The avatar change runs as a chain of activity results: chooser
 * popup (10002), then camera (102) or gallery (103), then crop (104), whose bitmap is written to a
 * JPEG and uploaded with uploadhead. Any successful change sets action to "1". That value goes
 * back as the result intent's action with code 1001.
 */
package com.coding.www;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.coding.www.manager.ArticleManager;
import com.gezitech.basic.GezitechActivity;
import com.gezitech.basic.GezitechAlertDialog;
import com.gezitech.contract.GezitechManager_I;
import com.gezitech.entity.User;
import com.gezitech.service.sqlitedb.GezitechDBHelper;
import com.gezitech.widget.RemoteImageView;
import com.gezitech.widget.SelectPicPopupWindow;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class UserActivity extends GezitechActivity implements View.OnClickListener {
	private UserActivity self = this;
	protected int page = 0;
	
	private RemoteImageView iv_head;
	private ImageView imgNv, imgNan;
	private EditText edtTel, edtEmail, edtName;
	private Button bt_back;
	/**
	 * Stays a blank User when the database returns no rows, so the fields start empty.
	 */
	private User user = new User();
	private GezitechDBHelper<User> dbHelper;
	/**
	 * "0" until a profile save or avatar upload succeeds, then "1".
	 */
	private String action = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self.setContentView(R.layout.activity_user);
		this.dbHelper = new GezitechDBHelper<User>(User.class);
		// The camera's file name outlives a recreation of this screen while the camera is open.
		if (savedInstanceState != null) {
			ImageName = savedInstanceState.getString("ImageName");
		}
		// Only the first row of the result is used.
		ArrayList<User> al = dbHelper.query("", 1, "");
		if (null != al && al.size() > 0) {
			user = al.get(0);
		}
		_init();
	}

	private void _init() {
		
		bt_back = (Button) self.findViewById(R.id.bt_back);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnData(1001);
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户资料");
		this.edtName = (EditText) this.findViewById(R.id.edtName);
		this.imgNv = (ImageView) this.findViewById(R.id.imgNv);
		this.imgNan = (ImageView) this.findViewById(R.id.imgNan);
		this.edtTel = (EditText) this.findViewById(R.id.edtTel);
		this.edtEmail = (EditText) this.findViewById(R.id.edtEmail);
		this.imgNv.setOnClickListener(this);
		this.imgNan.setOnClickListener(this);
		iv_head = (RemoteImageView) this.findViewById(R.id.iv_head);
		if (null != user.img && !user.img.equals("")) {
			iv_head.setImageUrl(user.img, false, true);
		}

		// Sex 1 highlights the imgNan toggle and 2 highlights imgNv, matching onClick. Any other
		// value keeps the layout's default backgrounds.
		if (user.sex == 1) {
			this.imgNv.setBackgroundResource(R.drawable.user_age_vn_0);
			this.imgNan.setBackgroundResource(R.drawable.user_age_nan_1);
		} else if (user.sex == 2) {
			this.imgNv.setBackgroundResource(R.drawable.user_age_vn_1);
			this.imgNan.setBackgroundResource(R.drawable.user_age_nan_0);
		}

		// The field named edtTel shows and edits user.qq; a null value is shown as empty.
		this.edtTel.setText((user.qq != null && !user.qq.equals("")) ? user.qq : "");
		this.edtEmail.setText((user.mail != null && !user.mail.equals("")) ? user.mail : "");
		this.edtName.setText(user.name);
		Button bt_save = (Button) this.findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_postMessage();
			}
		});
		this.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup reports the user's choice in the result intent's action, which
				// onActivityResult reads under request code 10002.
				startActivityForResult(new Intent(self, SelectPicPopupWindow.class), 10002);
				overridePendingTransition(R.anim.out_to_down, R.anim.exit_anim);
			}
		});
	}

	public void _postMessage() {
		user.name = edtName.getText().toString().trim();
		// A name that is empty after trimming stops the save before any request or dialog.
		if(user.name.equals("")){
			Toast("昵称不能空");
			return ;
		}
		user.qq = edtTel.getText().toString().trim();
		user.mail = edtEmail.getText().toString().trim();
		GezitechAlertDialog.loadDialog(this);
		RequestParams params = new RequestParams();
		params.put("qq", user.qq);
		params.put("mail", user.mail);
		params.put("name", user.name);
		// An unset sex (0) is sent as 1, while the local user keeps 0.
		params.put("sex", (user.sex == 0 ? 1 : user.sex));
		ArticleManager.getInstance().modifyUserInfo(params, new GezitechManager_I.OnAsynUpdateListener() {
			@Override
			public void onUpdateDone(String result) {
				GezitechAlertDialog.closeDialog();
				// Only "1" counts as success; any other result just closes the dialog.
				if (result.equals("1")) {
					action="1";
					// finish() inside returnData only schedules the close, so the save on the next
					// line still runs.
					returnData(1001);
					dbHelper.save(user);
				}
			}

			@Override
			public void OnAsynRequestFail(String code, String message) {
				GezitechAlertDialog.closeDialog();
				// Only failures with code "-1" show their message.
				if (code.equals("-1")) {
					Toast(message);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgNan:
			this.imgNv.setBackgroundResource(R.drawable.user_age_vn_0);
			this.imgNan.setBackgroundResource(R.drawable.user_age_nan_1);
			user.sex = 1;
			break;
		case R.id.imgNv:
			this.imgNv.setBackgroundResource(R.drawable.user_age_vn_1);
			this.imgNan.setBackgroundResource(R.drawable.user_age_nan_0);
			user.sex = 2;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request returns here. The camera (102) is given an output file, so its
		// result may have no data intent. Every other request code returns here when data is null.
		if (resultCode != RESULT_OK || (requestCode != 102 && data == null))
			return;
		switch (requestCode) {
		case 10002: // 头像按钮
			// "10001" starts the camera and "10002" the gallery. The popup must set an action,
			// because tag is compared without a null check.
			String tag = data.getAction();
			if (tag.equals("10001")) {
				// The name starts with "/" and is kept in a field so case 102 can rebuild the same
				// path. onSaveInstanceState preserves it.
				ImageName = "/" + getStringToday() + ".jpg";
				Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to this file.
				mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ImageName)));
				startActivityForResult(mIntent, 102);
			} else if (tag.equals("10002")) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 103);
			}
			break;
		case 102:// 按了拍照图标
			// Plain concatenation works here because ImageName already begins with "/".
			File picture = new File(Environment.getExternalStorageDirectory() + ImageName);
			startPhotoZoom(Uri.fromFile(picture)); // 读取刚才存进SDcard中的图片文件
			break;
		case 103: // 按了相册图标
			startPhotoZoom(data.getData());
			break;
		// The crop result carries the bitmap in the "data" extra because startPhotoZoom asks for
		// return-data.
		case 104:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				uploadHead(photo);
			}
			break;
		}

	}

	/**
	 * Writes the cropped bitmap as a JPEG to a new timestamped file in external storage, then
	 * uploads that file as "avatar". A non-empty reply is taken as the new image URL.
	 */
	public void uploadHead(Bitmap photo) { // 上传图片

		String filename = Environment.getExternalStorageDirectory() + "/" + getStringToday() + ".jpg";
		File save_photo = new File(filename);
		try {
			// A createNewFile failure is only logged. The FileOutputStream below creates the file
			// anyway, and it is that step's failure that aborts with a toast.
			save_photo.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(save_photo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast("头像保存失败");
			return;
		}
		// Quality 100 is the highest JPEG setting.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		RequestParams rp = new RequestParams();
		try {
			rp.put("avatar", save_photo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		GezitechAlertDialog.loadDialog(self);
		ArticleManager.getInstance().uploadhead(rp, new GezitechManager_I.OnAsynUpdateListener() {
			@Override
			public void onUpdateDone(String result) {
				GezitechAlertDialog.closeDialog();
				// An empty reply means no new URL, so the stored user and the view stay unchanged.
				if (!result.equals("")) {
					user.img = result;
					dbHelper.save(user);
					action="1";
					iv_head.setImageUrl(result, false, true);
				}
			}

			@Override
			public void OnAsynRequestFail(String code, String message) {
				// Unlike _postMessage, every failure message is shown here.
				Toast(message);
				GezitechAlertDialog.closeDialog();
			}
		});
	}

	/**
	 * Relative file name for the camera photo, set in case 10002 and read in case 102.
	 */
	private String ImageName;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ImageName", ImageName);
	}

	/**
	 * 任意选图片，并且剪切
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Log.v("uri", uri + "");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Equal aspect values and a 150×150 output give a square avatar.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 104);
	}
	@Override
	public void onBackPressed() {
		// The result is set before super finishes, because finish() hands on the result set so far.
		returnData(1001);
		super.onBackPressed();
	}

	/**
	 * Every caller in this class passes 1001. The caller tells "changed" from "unchanged" by the
	 * intent's action.
	 */
	public void returnData(int value) {
		Intent intent = new Intent();
		intent.setAction(action);
		setResult(value, intent);
		finish();
	}

	/**
	 * Builds a unique-looking file stem: a 14-digit yyyyMMddHHmmss stamp followed by ten random
	 * numbers from 0 to 99. Draws of 7, 42, 5, ... append "7425...", so the suffix is 10 to 20
	 * digits long.
	 */
	public static String getStringToday() {

		Date currentTime = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		String dateString = formatter.format(currentTime);

		// The seed is the current millisecond, so two calls in the same millisecond return the
		// same string.
		Random rand = new Random(System.currentTimeMillis());

		String str = "";

		for (int i = 0; i < 10; i++) {

			str += rand.nextInt(100);

		}

		return dateString + str;
	}
}
