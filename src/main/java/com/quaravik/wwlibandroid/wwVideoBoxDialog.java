/*
 * Shows a fullscreen, dimmed dialog that stacks a caller-supplied video layout above a caption.
 * The static ShowEditBoxDialog builds and shows it on the activity's UI thread and keeps it in a
 * shared static field. The static closeDialog later dismisses it through that field. onCreate
 * assembles the views when the dialog is first shown.
 */
package com.quaravik.wwlibandroid;

import android.app.Dialog;
import android.app.NativeActivity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class wwVideoBoxDialog extends Dialog {
	/**
	 * Shared between the two static methods; each show overwrites it and closeDialog clears it.
	 */
	private static wwVideoBoxDialog		m_privateDialog = null;
	
	private TextView mTextViewTitle;
	private FrameLayout	m_videoLayout;
	
	
	static public void 	ShowEditBoxDialog(final NativeActivity activity, final FrameLayout videoLayout)
	{
		// Posting to the UI thread lets native or background code call this method.
		activity.runOnUiThread(new Runnable() 
		{
	    	public void run() 
	    	{	
	    		m_privateDialog = new wwVideoBoxDialog(activity, videoLayout);      	
	    		m_privateDialog.show();
	    	}
		});
	}
	
	public wwVideoBoxDialog(NativeActivity activity, FrameLayout videoLayout) 
	{
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		m_videoLayout = videoLayout;
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) 
	{
		super.onCreate(pSavedInstanceState);
		
		// ARGB value: alpha 0x80 (about half opacity) over black, so the activity behind shows
		// through dimmed.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
		
		//Create a structure to hold the views
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		//add the video layout
		layout.addView(m_videoLayout);
		
		//add title text view
		mTextViewTitle = new TextView(this.getContext());
		LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textviewParams.leftMargin = textviewParams.rightMargin = convertDipsToPixels(10);
		mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		layout.addView(mTextViewTitle, textviewParams);
		mTextViewTitle.setText("Interstital...");
		
		// Applies the fill-parent params created earlier, so the column fills the window.
		setContentView(layout, layoutParams);	
		getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);

        Handler initHandler = new Handler();
        initHandler.post(new Runnable(){
            public void run(){
               
            }
        });
	}
	
	/**
	 * Does nothing if no dialog has been shown since the last close.
	 */
	public static void closeDialog( ) {
		if (m_privateDialog != null) {
			m_privateDialog.dismiss();
			m_privateDialog = null;
		}
	}

	private int convertDipsToPixels(float pDIPs) {
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		// At density 2.0, 10 dips gives 20 pixels; at density 1.5, 10 dips gives exactly 15.
		return Math.round(pDIPs * scale);
	}
}
