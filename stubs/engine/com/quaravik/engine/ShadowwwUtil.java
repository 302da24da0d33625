/*
 * Stand-in for the game engine's side of wwUtil.JniGetNativeActivity: the engine answers it with
 * the activity it was handed at start (see ShadowNativeActivity). Named in robolectric.properties.
 */
package com.quaravik.engine;

import android.app.NativeActivity;

import com.quaravik.wwlibandroid.wwUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(wwUtil.class)
public class ShadowwwUtil {
	@Implementation
	protected static NativeActivity JniGetNativeActivity() {
		return ShadowNativeActivity.engineActivity;
	}
}
