/*
 * Starts the app from its launcher entry under Robolectric and checks what creating the activity
 * sets up. It also checks that a relaunch onto a running task finishes early. The other test
 * classes call fromLauncher to get a started app.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.WindowManager;

import com.zalritra.AFLLive2.wwAFLLive2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class wwAFLLive2ActivityTest {

	/**
	 * Resolves the package's launcher intent, so this fails if the manifest stops pointing the
	 * launcher at wwAFLLive2Activity. The controller is returned before any lifecycle step has
	 * run.
	 */
	static ActivityController<wwAFLLive2Activity> fromLauncher() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalritra.AFLLive2");
		assertEquals(wwAFLLive2Activity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(wwAFLLive2Activity.class, launch);
	}

	private static boolean keepsScreenOn(wwAFLLive2Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void launcherStartsTheGame() {
		// Set true first, so reading false after setup shows that creation overwrote the switch.
		wwActivity.m_traceEnabled = true;
		ActivityController<wwAFLLive2Activity> controller = fromLauncher().setup();
		wwAFLLive2Activity activity = controller.get();
		assertEquals(false, wwActivity.TraceEnabled());

		// printPublicKey writes with Log.e directly rather than through Trace, so this entry
		// appears even while tracing is off.
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("wwTRACE").get(0).type);
		assertEquals("wwDownloadUtil::printPublicKey - YOUR_BASE64_PUBLIC_KEY", ShadowLog.getLogsForTag("wwTRACE").get(0).msg);
		assertTrue(keepsScreenOn(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(11, activity.m_googlePlayServicesClients);

		// The keep-screen-on flag must clear once the activity leaves the foreground and come back
		// on resume.
		controller.pause().stop();
		assertEquals(false, keepsScreenOn(activity));
		controller.restart().start().resume();
		assertTrue(keepsScreenOn(activity));
	}

	@Test
	public void relaunchFromIconOntoRunningTaskReturnsEarly() {
		ActivityController<wwAFLLive2Activity> controller = fromLauncher();
		// Must be set before create. When the activity is not the task root, creation finishes it
		// before EnableGooglePlayServices runs, so the mask keeps its initial 0.
		shadowOf(controller.get()).setIsTaskRoot(false);
		controller.create();
		assertEquals(0, controller.get().m_googlePlayServicesClients);
		assertTrue(controller.get().isFinishing());
	}
}
