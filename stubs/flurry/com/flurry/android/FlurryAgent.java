/*
 * Stand-in for the Flurry analytics service, which can't be had here: no served version has
 * onStartSession(Context, String). It records each session's key, its end and each event with its
 * parameters to the Android log under the tag "FlurryAgent" instead of sending them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started: " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended");
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "event: " + eventName + " " + parameters);
	}
}
