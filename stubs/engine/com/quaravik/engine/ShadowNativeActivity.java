/*
 * Stand-in for the game engine's native start (the engine itself is not part of this project).
 * On a device NativeActivity.onCreate loads the engine's library and hands it the activity; here
 * this shadow, named in robolectric.properties, takes the activity as the engine would be handed
 * it and runs Activity's own onCreate.
 */
package com.quaravik.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	// The activity the engine was last handed.
	static NativeActivity engineActivity;

	@RealObject private NativeActivity realNativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		engineActivity = realNativeActivity;
		reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
