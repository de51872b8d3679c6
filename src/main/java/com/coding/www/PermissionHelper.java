/*
 * Drives the runtime-permission flow for one host Activity. applyPermissions asks the system, and
 * the host must forward onRequestPermissionsResult here. If every permission is granted, the
 * listener runs. If any is denied, the app's settings page opens under REQUEST_SETTINGS, and the
 * host must forward onActivityResult so the grants can be checked again. The listener must be set
 * before any result arrives.
 */
package com.coding.www;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 运行时权限：申请清单里的危险权限，全部授予后回调；有被拒绝的就打开应用设置页，回来后再检查，仍被拒绝则结束页面。
 */
public class PermissionHelper {

	/**
	 * The same array is requested and rechecked, so adding a permission here covers both steps.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final int REQUEST_PERMISSIONS = 1;
	private static final int REQUEST_SETTINGS = 2;

	private Activity activity;
	private OnApplyPermissionListener listener;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		this.listener = listener;
	}

	public boolean isAllRequestedPermissionGranted() {
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void applyPermissions() {
		activity.requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results under other request codes are ignored, so the host can pass every result
		// through.
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:" + activity.getPackageName()));
				activity.startActivityForResult(intent, REQUEST_SETTINGS);
				return;
			}
		}
		listener.onAfterApplyAllPermission();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SETTINGS) {
			return;
		}
		// Coming back from settings only rechecks; it does not ask again, so any permission still
		// denied ends the host Activity.
		if (isAllRequestedPermissionGranted()) {
			listener.onAfterApplyAllPermission();
		} else {
			activity.finish();
		}
	}

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}
}
