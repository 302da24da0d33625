/*
 * Schedules local notifications on the launched app and inspects them through Robolectric's alarm
 * and notification shadows. The first test checks an alarm's type, time, action and extras, then
 * that re-setting an id replaces its alarm. The second fires an alarm and runs the main looper so
 * the receiver posts the notification. It then checks what the notification shows and opens, and
 * that cancelling clears the alarm.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalritra.AFLLive2.wwAFLLive2Activity;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications: scheduled through wwNotificationUtil, posted by wwNotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class wwNotificationTest {
	private Context app;
	private ShadowAlarmManager alarms;

	@Before
	public void startApp() {
		wwAFLLive2ActivityTest.fromLauncher().setup();
		app = wwUtil.GetNativeActivity().getApplicationContext();
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
	}

	@Test
	public void alarmIsSetAtTheOffsetWithExtrasUntilCancelled() {
		// The default zone is switched to UTC only around the two calls and restored in finally,
		// so other tests keep the host's zone.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Arguments 1, 2, 30 and 15 give 1 day 2 h 30 min 15 s, which is 95,415,000 ms. The
		// trigger must fall within that offset of the clock read before and after scheduling.
		long offset = ((24 + 2) * 60 + 30) * 60 * 1000L + 15 * 1000L;
		long before = System.currentTimeMillis();
		try {
			wwNotificationUtil.SetNotification(4, "Other", "Other text", 0, 0, 1, 0, 1);
			wwNotificationUtil.SetNotification(3, "Match day", "Your team plays", 1, 2, 30, 15, 4);
		} finally {
			TimeZone.setDefault(zone);
		}
		long after = System.currentTimeMillis();

		// Index 1 is the alarm for id 3, the second one set.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(1);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + offset && alarm.getTriggerAtMs() <= after + offset);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.zalritra.AFLLive2.START_ALARM3", fired.getAction());
		assertEquals(3, fired.getIntExtra("Notification_id", -1));
		assertEquals("Match day", fired.getStringExtra("Notification_title"));
		assertEquals("Your team plays", fired.getStringExtra("Notification_description"));
		assertEquals(4, fired.getIntExtra("Notification_number", -1));

		// After cancelling id 3 and setting id 4 again, a single alarm remains and it carries the
		// new extras, so re-setting an id replaces its alarm.
		wwNotificationUtil.CanacelNotification(3);
		wwNotificationUtil.SetNotification(4, "Updated", "Updated text", 0, 0, 1, 0, 2);
		assertEquals(1, alarms.getScheduledAlarms().size());
		fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("com.zalritra.AFLLive2.START_ALARM4", fired.getAction());
		assertEquals("Updated", fired.getStringExtra("Notification_title"));
		assertEquals("Updated text", fired.getStringExtra("Notification_description"));
		assertEquals(2, fired.getIntExtra("Notification_number", -1));
	}

	@Test
	public void firedAlarmPostsNotificationThatOpensTheLauncher() throws Exception {
		wwNotificationUtil.SetNotification(7, "Match day", "Your team plays", 0, 0, 0, 5, 2);
		PendingIntent alarm = alarms.getNextScheduledAlarm().operation;
		alarm.send();
		// The broadcast is delivered on the main looper, so idling it is what lets the receiver
		// post the notification before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
		assertEquals("Match day", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your team plays", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(2, posted.number);
		assertEquals(app.getApplicationInfo().icon, posted.getSmallIcon().getResId());
		assertArrayEquals(new long[] {0, 500, 0, 500, 0}, posted.vibrate);
		assertNotNull(posted.sound);
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(wwAFLLive2Activity.class.getName(), opens.getComponent().getClassName());

		// Cancelling both removes the scheduled alarm and cancels the pending intent that was
		// already sent.
		wwNotificationUtil.CanacelNotification(7);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(alarm).isCanceled());
	}
}
