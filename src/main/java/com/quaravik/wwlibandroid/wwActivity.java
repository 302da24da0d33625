package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

/**
 * The NativeActivity that the game engine runs in. The app sets m_traceEnabled from its own
 * switch, and wwUtil.Trace/TraceError log only while it is true.
 */
public class wwActivity extends NativeActivity
{
	protected static boolean m_traceEnabled = false;

	public static boolean TraceEnabled() {
		return m_traceEnabled;
	}
}
