/*
 * Sets up an activity on top of wwExpansionActivity. onCreate passes the trace flag and public key
 * to shared helpers, keeps the screen on and asks for user-landscape orientation, all before the
 * base onCreate runs. A launcher re-entry into a task this activity is not the root of finishes at
 * once, so the existing activity is shown instead. Otherwise Google Play services are enabled with
 * argument 11. The other lifecycle callbacks log through wwUtil.Trace and forward to the
 * superclass; onStart adds the keep-screen-on flag again and onStop clears it.
 */
package com.zalritra.AFLLive2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.quaravik.wwlibandroid.wwDownloadUtil;
import com.quaravik.wwlibandroid.wwExpansionActivity;
import com.quaravik.wwlibandroid.wwUtil;

public class wwAFLLive2Activity extends wwExpansionActivity
{
	/**
	 * Copied into m_traceEnabled at the start of onCreate.
	 */
	private static final boolean wwCATAPULTKING_TRACE_ENABLED = false;

	private	static final boolean wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED	 	= true		;
	/**
	 * Each of these four flags evaluates to false, because every one ends in && false whatever the
	 * services flag holds.
	 */
	private	static final boolean wwCATAPULTKING_GOOGLEPLAYIAP_ENABLED			 	= wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED	&& false	;
	private	static final boolean wwCATAPULTKING_FLURRY_ENABLED						= wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED	&& false	;
	private	static final boolean wwCATAPULTKING_FACEBOOK_ENABLED					= wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED	&& false	;
	private	static final boolean wwCATAPULTKING_TERMS_ENABLED						= wwCATAPULTKING_GOOGLEPLAYSERVICES_ENABLED	&& false	;

		public static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set first so the value is in place before super.onCreate runs.
		m_traceEnabled = wwCATAPULTKING_TRACE_ENABLED;
	   wwDownloadUtil.setPublicKey(BASE64_PUBLIC_KEY);
		wwDownloadUtil.printPublicKey();

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		// SCREEN_ORIENTATION_USER_LANDSCAPE needs API 18, so older devices keep their default
		// orientation.
		if( Build.VERSION.SDK_INT >= 18 )
	   	{
	   		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE );
	   	}
	   			
		wwUtil.Trace( "wwAFLLive2Activity( " + this + ")::onCreate - savedInstanceState:" + savedInstanceState + " getIntent():" + getIntent() );

		super.onCreate( savedInstanceState );

		// handle relaunch from icon - but not from calling finish
		if( isTaskRoot() == false ) 
		{
		    final Intent intent = getIntent();
		    final String intentAction = intent.getAction();
		    // Only a MAIN action with the LAUNCHER category counts. The null check on the action
		    // comes first, so equals is never called on null.
		    if 
		    ( 
	    		  intent.hasCategory( Intent.CATEGORY_LAUNCHER ) == true  	&&
	    		  intentAction                                   != null 	&&
	    		  intentAction.equals( Intent.ACTION_MAIN )      == true   
		    )
		    {
		        finish();
		        return; // Doesn't create new Task, the existing Activity will be restored
		    }
		}        

		// Not reached on the early-return path above, so a duplicate that finishes never enables
		// services.
		EnableGooglePlayServices(11);
	}

	@Override
	protected void onStart()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onStart getIntent(): " + getIntent() );
		super.onStart();
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}	
	
	@Override
	protected void onRestart()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onRestart" );
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onResume" );

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onPause" );

		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onStop" );

		super.onStop();	
		// Cleared after super.onStop; onStart adds it back when the activity becomes visible
		// again.
		getWindow().clearFlags  ( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}
	
	@Override
	protected void onDestroy()
	{
		wwUtil.Trace( "wwAFLLive2Activity::onDestroy" );

		super.onDestroy();
	}
	
	@Override
	public void onNewIntent( Intent newIntent )
	{
		wwUtil.Trace( "wwAFLLive2Activity::onNewIntent - newIntent:" + newIntent );
		super.onNewIntent( newIntent );
	}
	
	@Override 
	public void onWindowFocusChanged( boolean hasFocus )
	{
		wwUtil.Trace( "wwAFLLive2Activity::onWindowFocusChanged - hasFocus:" + hasFocus );
		super.onWindowFocusChanged( hasFocus );
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		wwUtil.Trace( "wwAFLLive2Activity::onActivityResult - requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data );

		super.onActivityResult( requestCode, resultCode, data );
	}
}
