/*
 * Shows three buttons and finishes on any click, setting a result only for the two photo choices;
 * the caller tells those apart by the action of the result intent.
 */
package com.gezitech.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.coding.www.R;

/**
 * 选头像：拍照返回 action "10001"，从相册选择返回 "10002"，取消不返回数据。
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			setResult(RESULT_OK, new Intent("10001"));
			break;
		case R.id.btn_pick_photo:
			setResult(RESULT_OK, new Intent("10002"));
			break;
		}
		// Cancel matches no case in the switch and sets no result, so the caller gets
		// RESULT_CANCELED with no data.
		finish();
	}
}
