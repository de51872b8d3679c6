/*
 * Exercises UserActivity against the local back-end: saving the profile to the server and the
 * local database, refusing an empty name, and the avatar path from the picture chooser through
 * camera, crop, saving and upload. Server-side effects are read from server.profile and
 * server.files, and local ones through GezitechDBHelper on User.
 */
package com.coding.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.gezitech.entity.User;
import com.gezitech.service.sqlitedb.GezitechDBHelper;
import com.gezitech.widget.RemoteImageView;
import com.gezitech.widget.SelectPicPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserActivityTest extends BackendTest {

	private UserActivity activity;

	@Before
	public void open() throws Exception {
		startServer("0");
		activity = Robolectric.buildActivity(UserActivity.class).setup().get();
	}

	private EditText field(UserActivity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void savedProfileReachesTheServerAndShowsNextTime() throws Exception {
		field(activity, R.id.edtName).setText("小明");
		field(activity, R.id.edtTel).setText("12345");
		// Clicking imgNv before saving is expected to send sex "2".
		activity.findViewById(R.id.imgNv).performClick();
		activity.findViewById(R.id.bt_save).performClick();
		// Saving finishes the activity once the server answers, with a result intent whose action
		// is "1".
		until(() -> activity.isFinishing());
		assertEquals("1", shadowOf(activity).getResultIntent().getAction());
		assertEquals("小明", server.profile.get("name"));
		assertEquals("12345", server.profile.get("qq"));
		assertEquals("2", server.profile.get("sex"));

		// A new activity reads the saved profile back from the local table. Saving again must
		// still leave one row, so the stored id is reused instead of a new row being inserted.
		UserActivity next = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertEquals("小明", field(next, R.id.edtName).getText().toString());
		assertEquals("12345", field(next, R.id.edtTel).getText().toString());
		field(next, R.id.edtName).setText("小红");
		next.findViewById(R.id.bt_save).performClick();
		until(() -> next.isFinishing());
		assertEquals(1, new GezitechDBHelper<User>(User.class).query("", 0, "").size());
	}

	@Test
	public void emptyNameIsRefusedWithoutARequest() throws Exception {
		activity.findViewById(R.id.bt_save).performClick();
		assertEquals("昵称不能空", ShadowToast.getTextOfLatestToast());
		// Sleeping and then running the looper gives any stray request time to reach the server
		// before the test checks that none arrived.
		Thread.sleep(200);
		idleFor(0);
		assertTrue(server.profile.isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void avatarGoesFromCameraThroughCropToUploadAndShows() throws Exception {
		// External storage must exist for the photo file the camera writes to.
		Environment.getExternalStorageDirectory().mkdirs();
		activity.findViewById(R.id.iv_head).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		SelectPicPopupWindow window = Robolectric.buildActivity(SelectPicPopupWindow.class, chooser).setup().get();
		window.findViewById(R.id.btn_take_photo).performClick();
		// The chooser's result intent, with action "10001" for taking a photo, is handed back to
		// the activity as if the chooser had returned.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, shadowOf(window).getResultIntent());
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop works on the same file the camera was told to write.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

		// The crop result carries a bitmap under "data". After the upload, the image view shows
		// the address the server returns, and the same address is stored locally.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);
		RemoteImageView head = activity.findViewById(R.id.iv_head);
		until(() -> head.getDrawable() != null);
		assertEquals(1, server.files.size());
		User stored = new GezitechDBHelper<User>(User.class).query("", 1, "").get(0);
		// The first upload is expected at files/1.jpg under the server address.
		assertEquals(server.address() + "files/1.jpg", stored.img);
	}

	@Test
	public void avatarThatCannotBeSavedIsNotUploaded() throws Exception {
		// Removing the storage directory makes saving the cropped bitmap fail.
		Environment.getExternalStorageDirectory().delete();
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		// The crop result is delivered directly with request code 104.
		activity.onActivityResult(104, Activity.RESULT_OK, cropped);
		assertEquals("头像保存失败", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		idleFor(0);
		assertTrue(server.files.isEmpty());
	}

	@Test
	public void galleryPicksGoToCropAndCancelStartsNothing() {
		// Code 10002 with action "10002" is what the chooser returns for the gallery, and the
		// activity answers with ACTION_PICK.
		activity.onActivityResult(10002, Activity.RESULT_OK, new Intent("10002"));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A picked image under code 103 goes on to crop, with that image's URI as the data.
		activity.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(activity).getNextStartedActivity().getData());

		// A cancelled chooser result starts nothing.
		activity.onActivityResult(10002, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
