/*
 * Tests the welcome screen's start-up flow with Robolectric against the test back end that
 * startServer launches, with "0" or "1" as the ad switch. Each test may first seed the "minyan"
 * preferences or the granted permission. It then starts the activity through the launcher intent
 * and drives the agreement dialog, the permission callback or the settings round trip directly.
 * Finally it checks the next started activity, whether the activity is finishing, and the stored
 * flags.
 */
package com.coding.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.gezitech.basic.GezitechApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends BackendTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * These are the preferences the activity writes isAgreed and advisopen into, so tests can both
	 * seed and inspect them.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("minyan", Context.MODE_PRIVATE);
	private final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** Launches the manifest's launcher activity and waits for the ad switch and the 2 s animation. */
	private WelcomeActivity launch() throws InterruptedException {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry no longer points at WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// Blocks until isStart exists in the shared preferences, so the 2100 ms idle below (2 s
		// animation plus 100 ms margin) starts after it is written.
		until(() -> GezitechApplication.sp.contains("isStart"));
		idleFor(2100);
		return activity;
	}

	private static String next(WelcomeActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Yields null when nothing was started, so a test can assert that navigation has not
		// happened yet.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstLaunchAgreesAsksPermissionAndOpensMain() throws Exception {
		startServer("0");
		WelcomeActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(prefs.getBoolean("isAgreed", false));
		assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		activity.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(MainActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
		assertEquals("0", GezitechApplication.sp.getString("isStart", null));
		assertEquals(0, prefs.getInt("advisopen", 0));
	}

	@Test
	public void laterLaunchSkipsAgreementAndShowsTheInterstitialWhenTheAdSwitchIsOn() throws Exception {
		// Seeding agreement and the granted permission leaves only the ad path to run on launch.
		prefs.edit().putBoolean("isAgreed", true).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		startServer("1");
		WelcomeActivity activity = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("1", GezitechApplication.advStart);
		assertEquals(1, prefs.getInt("advisopen", 0));
		assertNull(next(activity));
		// The stub interstitial shows nothing, so MainActivity opens only after 5 more seconds of
		// idling.
		idleFor(5000);
		assertEquals(MainActivity.class.getName(), next(activity));
	}

	@Test
	public void decliningTheAgreementClosesTheApp() throws Exception {
		startServer("0");
		WelcomeActivity activity = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the tasks already queued on the main looper before the finish check.
		idleFor(0);
		assertTrue(activity.isFinishing());
		assertFalse(prefs.getBoolean("isAgreed", false));
	}

	@Test
	public void refusedPermissionOpensSettingsAndStillRefusedFinishes() throws Exception {
		prefs.edit().putBoolean("isAgreed", true).commit();
		startServer("0");
		WelcomeActivity activity = launch();
		activity.onRequestPermissionsResult(1, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertFalse(activity.isFinishing());
		// Returns from settings with result 0 and no data while the permission is still denied,
		// which must finish the activity.
		shadowOf(activity).receiveResult(settings, 0, null);
		assertTrue(activity.isFinishing());
	}
}
