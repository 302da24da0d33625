/*
 * Drives the rating prompt through its public calls and its private settings, against the app's
 * "appirater" preferences file. Before each test the app is started and the thresholds are lowered
 * to 0 days, 2 launches, 2 events and 3 reminder days. The After step puts back 30, 15, 15 and 3,
 * because these settings are static and outlast a single test. Tests seed and read the counts
 * directly in the preferences to check when the prompt shows and what each choice stores.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt, called as the engine calls it (private members as JNI reaches them). */
@RunWith(RobolectricTestRunner.class)
public class wwAppiraterTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private SharedPreferences prefs;

	/**
	 * Looks the method up by its exact parameter types and invokes it with a null receiver, so
	 * this works only for static methods. A changed signature fails with NoSuchMethodException.
	 */
	private static void callPrivate(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = wwAppirater.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		method.invoke(null, args);
	}

	private static void setRateConditions(int days, int launches, int events, int remindDays) throws Exception {
		callPrivate("setRateConditions", new Class<?>[] {int.class, int.class, int.class, int.class}, days, launches, events, remindDays);
	}

	private static void setTestMode(boolean testMode) throws Exception {
		callPrivate("setTestMode", new Class<?>[] {boolean.class}, testMode);
	}

	@Before
	public void startApp() throws Exception {
		wwAFLLive2ActivityTest.fromLauncher().setup();
		prefs = wwUtil.GetNativeActivity().getSharedPreferences("com.zalritra.AFLLive2.appirater", 0);
		setRateConditions(0, 2, 2, 3);
	}

	@After
	public void restoreDefaults() throws Exception {
		setTestMode(false);
		setRateConditions(30, 15, 15, 3);
	}

	/** From fresh counts: two launches and two events, then the prompt. */
	private AlertDialog promptAtThresholds() {
		// The clear is committed synchronously, so counting starts from zero. The first launch and
		// event give 1 and 1, below the thresholds of 2, so no dialog appears; the second pair
		// reaches 2 and 2 and the prompt shows. reset makes getLatestAlertDialog return null until
		// another dialog shows.
		prefs.edit().clear().commit();
		wwAppirater.appLaunched();
		wwAppirater.incrimentSignificantEventAndCheck();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		wwAppirater.appLaunched();
		wwAppirater.significantEvent();
		wwAppirater.checkEvents();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog.reset();
		return dialog;
	}

	@Test
	public void promptShowsAtThresholdsAndEachChoiceIsKept() {
		AlertDialog dialog = promptAtThresholds();
		assertEquals("Rate com.zalritra.AFLLive2?", shadowOf(dialog).getTitle().toString());
		assertEquals("Yes, Rate It", shadowOf(dialog).getItems()[0].toString());
		assertEquals("No, Thanks", shadowOf(dialog).getItems()[1].toString());
		assertEquals("Remind me later", shadowOf(dialog).getItems()[2].toString());

		shadowOf(dialog).clickOnItem(0);
		Intent store = shadowOf(wwUtil.GetNativeActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalritra.AFLLive2", store.getDataString());
		assertTrue(prefs.getBoolean("rateclicked", false));

		// After "No, Thanks", launches and events stop counting: both stay at the 2 reached before
		// the choice, and no prompt follows.
		shadowOf(promptAtThresholds()).clickOnItem(1);
		assertTrue(prefs.getBoolean("dontshow", false));
		wwAppirater.appLaunched();
		wwAppirater.significantEvent();
		assertEquals(2, prefs.getLong("launch_count", 0));
		assertEquals(2, prefs.getLong("event_count", 0));
		wwAppirater.checkEvents();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		long before = System.currentTimeMillis();
		// promptAtThresholds clears the preferences first, so the dontshow from the previous
		// choice is gone. "Remind me later" then only stamps the time.
		shadowOf(promptAtThresholds()).clickOnItem(2);
		assertTrue(prefs.getLong("date_reminder_pressed", 0) >= before);
		assertFalse(prefs.getBoolean("dontshow", false));
	}

	@Test
	public void newVersionCodeRestartsTheCounts() {
		// The stored versioncode 0 differs from the 1 the launch writes, so the counters restart.
		// The launch count becomes 1 for this launch, the event count and reminder time go to 0,
		// and the first-launch date 456 is kept.
		prefs.edit().putInt("versioncode", 0).putLong("launch_count", 7).putLong("event_count", 9)
				.putLong("date_reminder_pressed", 123).putLong("date_firstlaunch", 456).commit();
		wwAppirater.appLaunched();
		assertEquals(1, prefs.getInt("versioncode", 0));
		assertEquals(1, prefs.getLong("launch_count", 0));
		assertEquals(0, prefs.getLong("event_count", -1));
		assertEquals(0, prefs.getLong("date_reminder_pressed", -1));
		assertEquals(456, prefs.getLong("date_firstlaunch", 0));

		wwAppirater.appLaunched();
		assertEquals(2, prefs.getLong("launch_count", 0));
	}

	@Test
	public void testModeShowsOnEveryLaunchAndCountsNothing() throws Exception {
		// dontshow is set beforehand to show that test mode prompts anyway and records no launch
		// count.
		prefs.edit().putBoolean("dontshow", true).commit();
		setTestMode(true);
		wwAppirater.appLaunched();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(prefs.contains("launch_count"));
	}

	@Test
	public void promptWaitsTheDaysSinceFirstLaunchAndSinceLater() throws Exception {
		setRateConditions(30, 2, 2, 3);
		long now = System.currentTimeMillis();
		// With 30 days required, 29 days since first launch is too early. At 31 days, a "later"
		// pressed 2 days ago still holds the prompt back under the 3 reminder days. Once the press
		// is 3 days and 1 s old, the prompt shows.
		prefs.edit().putLong("launch_count", 2).putLong("event_count", 2).putLong("date_firstlaunch", now - 29 * DAY).commit();
		wwAppirater.checkEvents();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putLong("date_firstlaunch", now - 31 * DAY).putLong("date_reminder_pressed", now - 2 * DAY).commit();
		wwAppirater.checkEvents();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putLong("date_reminder_pressed", now - 3 * DAY - 1000).commit();
		wwAppirater.checkEvents();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
