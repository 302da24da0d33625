/*
 * Calls the wwUtil helpers the engine uses against the activity started from the launcher. Inputs
 * are fed through Robolectric shadows or JVM defaults, and the results are compared. Tests that
 * change shared state, the default locale or the trace switch, put it back in finally blocks so
 * later tests start from defaults.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NativeActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The helpers the engine calls, on the app started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class wwUtilTest {
	private NativeActivity activity;

	@Before
	public void startApp() {
		wwAFLLive2ActivityTest.fromLauncher().setup();
		activity = wwUtil.GetNativeActivity();
	}

	@Test
	public void networkStateTellsConnectedFromConnecting() {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// CONNECTED satisfies both checks, CONNECTING only the "or connecting" one, and with no
		// active network both are false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(wwUtil.HasNetworkConnectivity(activity));
		assertTrue(wwUtil.HasNetworkConnectivityOrConecting(activity));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(wwUtil.HasNetworkConnectivity(activity));
		assertTrue(wwUtil.HasNetworkConnectivityOrConecting(activity));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(wwUtil.HasNetworkConnectivity(activity));
		assertFalse(wwUtil.HasNetworkConnectivityOrConecting(activity));
	}

	@Test
	public void percentDecodingGivesEmptyOnMalformedEscape() {
		// "+" and "%20" both become spaces, and %C3%A9 is the UTF-8 encoding of é. In "100%" the
		// percent sign has no two hex digits after it, and the helper returns an empty string
		// instead of throwing.
		assertEquals("a b c \u00e9", wwUtil.ConvertToUnicodeStringUsingPercentEscapes("a%20b+c %C3%A9"));
		assertEquals("", wwUtil.ConvertToUnicodeStringUsingPercentEscapes("100%"));
	}

	@Test
	public void openUrlStartsViewIntent() {
		wwUtil.OpenURL(activity, "http://localhost/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/news", started.getDataString());
		// The exact flag word the helper puts on the view intent; adding or removing any flag
		// changes it.
		assertEquals(1610612740, started.getFlags());
	}

	@Test
	public void languageCodeKeepsCountryOnlyForChinese() {
		Locale before = Locale.getDefault();
		try {
			// Only Chinese keeps its country: Taiwan gives "zh_TW", while Canadian French gives
			// just "fr".
			Locale.setDefault(Locale.TAIWAN);
			assertEquals("zh_TW", wwUtil.GetLanguageCode());
			Locale.setDefault(Locale.CANADA_FRENCH);
			assertEquals("fr", wwUtil.GetLanguageCode());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void deviceFields() {
		assertEquals(Build.DEVICE, wwUtil.GetDeviceType());
		assertEquals(Build.MODEL, wwUtil.GetDeviceModel());
		assertEquals(Build.PRODUCT, wwUtil.GetDeviceProduct());
		// The same SDK level is expected both as text and as an int.
		assertEquals("35", wwUtil.GetDeviceSdk());
		assertEquals(35, wwUtil.GetDeviceSdkId());
	}

	@Test
	public void totalMemoryIsFirstMeminfoLineInBytes() throws Exception {
		long kB;
		// The first /proc/meminfo line reads like "MemTotal: N kB", so the second whitespace-split
		// token is the size in kB, and times 1024 gives bytes. The host's file is read, so this
		// fails where that file is absent.
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			kB = Long.parseLong(reader.readLine().split("\\s+")[1]);
		}
		assertEquals(kB * 1024, wwUtil.GetTotalDeviceMemory());
		assertTrue(wwUtil.GetTotalDeviceMemory() > 0);
	}

	@Test
	public void screenInchesTellPhoneFromTablet() {
		// At mdpi (160 dpi), 480×320 has a diagonal of sqrt(480²+320²) ≈ 576.9 px, which is 3.6056
		// in and counts as a phone. 1280×800 gives ≈ 1509.4 px, 9.434 in, and counts as a tablet.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-mdpi");
		assertEquals(3.6056f, wwUtil.GetScreenInches(), 0.001f);
		assertFalse(wwUtil.IsTablet());

		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
		assertEquals(9.434f, wwUtil.GetScreenInches(), 0.001f);
		assertTrue(wwUtil.IsTablet());
	}

	@Test
	public void suspendMovesTaskToBack() {
		wwUtil.SuspendNativeActivity(activity);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void yesNoSettingsAreStored() {
		// A key that was never set reads false.
		assertFalse(wwUtil.GetSharedPreferencesBool("music"));
		wwUtil.SetSharedPreferencesBool("music", true);
		assertTrue(wwUtil.GetSharedPreferencesBool("music"));
		wwUtil.SetSharedPreferencesBool("music", false);
		assertFalse(wwUtil.GetSharedPreferencesBool("music"));
	}

	@Test
	public void traceLogsOnlyWhenEnabled() {
		ShadowLog.clear();
		wwUtil.Trace("off");
		assertTrue(ShadowLog.getLogsForTag("wwTRACE").isEmpty());

		// The switch is reset in finally, so a failing assert here can't leave tracing on for
		// other tests.
		wwActivity.m_traceEnabled = true;
		try {
			wwUtil.Trace("on");
			wwUtil.TraceError("bad");
		} finally {
			wwActivity.m_traceEnabled = false;
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("wwTRACE");
		assertEquals("on", logs.get(0).msg);
		assertEquals(android.util.Log.DEBUG, logs.get(0).type);
		assertEquals("bad", logs.get(1).msg);
		assertEquals(android.util.Log.ERROR, logs.get(1).type);
	}

	@Test
	public void mainThreadQueueRunsAtMostFivePerCall() {
		final List<Integer> ran = new ArrayList<Integer>();
		for (int i = 0; i < 12; i++) {
			final int job = i;
			wwUtil.runOnMainThread(new Runnable() {
				public void run() {
					ran.add(job);
				}
			});
		}
		// Queued jobs wait for a dispatch, and each call runs at most five of them. The 12 jobs
		// run 5, 5 and 2 over three calls, and job 11 at index 11 shows they run in queue order.
		assertTrue(ran.isEmpty());
		wwUtil.dispatchPendingRunnables();
		assertEquals(5, ran.size());
		wwUtil.dispatchPendingRunnables();
		wwUtil.dispatchPendingRunnables();
		assertEquals(12, ran.size());
		assertEquals(Integer.valueOf(11), ran.get(11));
	}
}
