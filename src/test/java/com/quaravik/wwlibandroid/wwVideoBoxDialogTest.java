/*
 * Opens the video dialog on the launched app with a layout the test makes itself. It checks that
 * the dialog is a wwVideoBoxDialog whose window holds that layout, and that the static closeDialog
 * dismisses it.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NativeActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class wwVideoBoxDialogTest {

	@Test
	public void videoBoxShowsTheEngineLayoutAndCloses() {
		wwAFLLive2ActivityTest.fromLauncher().setup();
		NativeActivity activity = wwUtil.GetNativeActivity();
		FrameLayout videoLayout = new FrameLayout(activity);

		wwVideoBoxDialog.ShowEditBoxDialog(activity, videoLayout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof wwVideoBoxDialog);
		assertTrue(dialog.isShowing());
		// The layout's root being the dialog window's decor view shows the layout was placed in
		// that window.
		assertSame(dialog.getWindow().getDecorView(), videoLayout.getRootView());

		wwVideoBoxDialog.closeDialog();
		assertFalse(dialog.isShowing());
	}
}
