/*
 * Keeps at most one consent dialog and one loading dialog in static fields, so any screen can
 * close them later. Opening another dialog of the same kind replaces the reference, which leaves
 * the earlier one on screen.
 */
package com.gezitech.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class GezitechAlertDialog {

	private static AlertDialog serviceDialog;
	private static ProgressDialog loadDialog;

	/**
	 * 服务协议和隐私政策。同意运行 agree（由它关闭对话框）；不同意关闭对话框并退出应用。
	 */
	public static void serviceDialog(final Context context, View.OnClickListener agree) {
		// Not cancelable, so neither back nor an outside tap skips the choice; the negative button
		// needs context to be an Activity.
		serviceDialog = new AlertDialog.Builder(context).setTitle("服务协议和隐私政策")
				.setMessage("欢迎使用！请阅读并同意《服务协议》和《隐私政策》后开始使用。")
				.setCancelable(false).setPositiveButton("同意", null)
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).show();
		// This runs after show() because the button exists only from then on. Replacing its click
		// listener bypasses the dialog's own dismiss, so the dialog stays open until agree calls
		// closeServiceDialog.
		serviceDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(agree);
	}

	public static void closeServiceDialog() {
		if (serviceDialog != null) {
			serviceDialog.dismiss();
			serviceDialog = null;
		}
	}

	/**
	 * 请求期间的等待框
	 */
	public static void loadDialog(Context context) {
		loadDialog = ProgressDialog.show(context, null, "加载中…");
	}

	public static void closeDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}
}
