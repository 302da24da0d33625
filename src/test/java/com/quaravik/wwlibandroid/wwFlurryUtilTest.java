/*
 * Checks the analytics session calls by reading back, in order, what FlurryAgent logs under its
 * tag. A second EndSession adds nothing, and neither does RestoreSession while a session is
 * active. RestoreSession after an end starts a new session with the key given to StartSession.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics sessions and events, as the Flurry replacement records them. */
@RunWith(RobolectricTestRunner.class)
public class wwFlurryUtilTest {

	private static List<String> recorded() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void sessionsAndEventsReachAnalytics() {
		wwAFLLive2ActivityTest.fromLauncher().setup();
		NativeActivity activity = wwUtil.GetNativeActivity();

		wwFlurryUtil.StartSession(activity, "SESSION_KEY");
		assertTrue(wwFlurryUtil.IsSessionActive());
		assertTrue(wwFlurryUtil.IsSessionIDValid());
		// Values pair up as name then value. The unpaired trailing "odd" is dropped, as the
		// expected event line shows with only margin and team.
		wwFlurryUtil.RegisterAnalyticsData("match_won", new String[] {"team", "Swans", "margin", "12", "odd"});
		wwFlurryUtil.RestoreSession(activity);
		wwFlurryUtil.EndSession(activity);
		wwFlurryUtil.EndSession(activity);
		assertFalse(wwFlurryUtil.IsSessionActive());
		wwFlurryUtil.RestoreSession(activity);
		assertTrue(wwFlurryUtil.IsSessionActive());

		List<String> expected = new ArrayList<String>();
		expected.add("session started: SESSION_KEY");
		expected.add("event: match_won {margin=12, team=Swans}");
		expected.add("session ended");
		expected.add("session started: SESSION_KEY");
		assertEquals(expected, recorded());
	}
}
