package com.quaravik.wwlibandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating prompt state. The persistent counters and flags live in the SharedPreferences file
 * "<package>.appirater". The appirator_*_rated and prompted booleans exist only in memory and
 * start false in every process.
 */
@SuppressWarnings("deprecation")
public class wwAppirater{
	
	// prefs
	private static final String PREF_EVENT_COUNT = "event_count";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	
	private static boolean appirator_test_mode = false;
	private static boolean appirator_prompted_to_rate = false;
	private static boolean appirator_rated_app_yes = false;
	private static boolean appirator_rated_app_no = false;
	private static boolean appirator_rated_app_later = false;
	private static String appirator_app_title = "Puzzle Wiz";
	private static String appirator_market_url = "market://details?id=";
	// go through these to configure rating dialog
	private static int appirator_days_until_prompt  = 30; // days
	private static int appirator_launches_until_prompt = 15; // events
	private static int appirator_events_until_prompt = 15; // events
	private static int appirator_days_before_reminding = 3; // days
	// configure rating dialog messages here
	private static String message_title = "Rate Us";
	private static String message_message = "If you enjoy this app, would you mind taking a moment to rate it? Thanks for your support!";
	private static String message_rate = "Yes, Rate It";
	private static String message_rate_later = "Remind me later";
	private static String message_rate_cancel = "No, Thanks";
	
	
	// app launched
	public static void appLaunched(){
		// prompt rating info
		appirator_app_title = wwUtil.GetNativeActivity().getPackageName();
		appirator_market_url = "market://details?id=" + appirator_app_title;
		message_title = "Rate " + appirator_app_title+"?";
		SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName() + ".appirater", Context.MODE_PRIVATE);
		// Once the user has declined or has chosen to rate, nothing is counted or shown again,
		// unless test mode is on.
		if (appirator_test_mode || !(prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false))) {
			SharedPreferences.Editor editor = prefs.edit();
			// Test mode shows the dialog on every launch and leaves all stored counters untouched.
			if (appirator_test_mode) {
				// for testing
			    showRateDialog(editor);
			} else {
				long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
				long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
				long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
				long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
				// A changed versionCode restarts the launch count, the event count and the
				// reminder date, so each version must earn its own prompt. The first-launch date
				// is kept, so the day wait does not restart. If the package lookup throws, the
				// stored counts are kept and no version is recorded.
				try {
					int appVersionCode = wwUtil.GetNativeActivity().getPackageManager().getPackageInfo(wwUtil.GetNativeActivity().getPackageName(), 0).versionCode;
					int prevAppVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);
					if (prevAppVersionCode != appVersionCode){
						launch_count = 0;
						event_count = 0;
						date_reminder_pressed = 0;
						editor.putLong(PREF_EVENT_COUNT, event_count);
						editor.putLong(PREF_DATE_REMINDER_PRESSED, date_reminder_pressed);
					}
					editor.putInt(PREF_APP_VERSION_CODE, appVersionCode);
				} catch (Exception e) {
				}
				// Increment launch counter
				launch_count++;
				editor.putLong(PREF_LAUNCH_COUNT, launch_count);
				// Get date of first launch
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
				}
				// commit writes synchronously, so a checkEvents call right after this sees the new
				// launch count.
				editor.commit();
			}
		}
	}
	
	
	//
	// INCREMENT THEN CHECK
	//
	public static void incrimentSignificantEventAndCheck() {
		// The increment must come first. apply() updates the in-memory preferences at once, so the
		// check reads the new count.
		significantEvent();
		checkEvents();
	}
	
	
	//
	// SIGNIFICANT EVENT
	//
	public static void significantEvent (){
		Log.e("wwTRACE", "significantEvent");
		SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName() + ".appirater", Context.MODE_PRIVATE);
		if (appirator_test_mode || !(prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false))) {
			long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
			event_count++;
			prefs.edit().putLong(PREF_EVENT_COUNT, event_count).apply();
		}
	}
	
	//
	// CHECK EVENTS SET THE THE PROPER RATE DIALOUGE AFTER MEETING ALL TEST CONDITIONS
	//
	public static void checkEvents(){
		// A prompt needs all of these: no decline or rate click (unless test mode), launches >= 15,
		// 30 days since first launch, events >= 15, and either no reminder press or 3 days since
		// it. The editor is handed to the dialog so its buttons write to the same preferences file.
		Log.e("wwTRACE", "checkEvents");
		SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName() + ".appirater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Get the app's launch count
		long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0);
		// Wait for enough launches before prompting
		if (launchCount >= appirator_launches_until_prompt && (appirator_test_mode || !(prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false)))) {
			// Get date of first launch
			long dateFirstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			// wait at least n days since the first launch
			long millisecondsToWait = appirator_days_until_prompt * 24 * 60 * 60 * 1000L;
			// 30 days is 30*24*60*60 = 2,592,000 seconds. The trailing 1000L turns that into the
			// long 2,592,000,000 ms.
			if (System.currentTimeMillis() >= dateFirstLaunch + millisecondsToWait) {
				// get the number of events to see if we meet the number to wait before prompting
				long eventCount = prefs.getLong(PREF_EVENT_COUNT, 0);
				if (eventCount >= appirator_events_until_prompt){
					// once again if we are here we are ready to prompt
					// get the date of when remind later was pressed
					long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
					// if no reminder date then prompt
					if (date_reminder_pressed == 0) {
					    showRateDialog(editor);
					} else {
						// wait some more millis for serperate promts
						long remindMillisecondsToWait = appirator_days_before_reminding * 24 * 60 * 60 * 1000L;
						// if we are passed that point then prompt
						if (System.currentTimeMillis() >= date_reminder_pressed + remindMillisecondsToWait){
							// 3 days after "Remind me later" is 259,200,000 ms.
							showRateDialog(editor);
						}
					}
				}
			}
		}
	}
	
	
	//
	// RATE APP
	//
	private static void rateApp(final SharedPreferences.Editor editor) {
		// rateclicked is written after the store intent is started. From then on appLaunched and
		// significantEvent stop counting, and checkEvents stops prompting.
		wwUtil.GetNativeActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appirator_market_url)));
		if (editor != null) {
			editor.putBoolean(PREF_RATE_CLICKED, true);
			editor.commit();
		}
	}
	
	
	//
	// SHOW RATE DIALOUGE
	//
	private static void showRateDialog(final SharedPreferences.Editor editor) {
		// The dialog is built and shown on the UI thread because callers may run on another
		// thread.
		wwUtil.GetExpansionActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("wwTRACE", "showRateDialog");
					appirator_prompted_to_rate = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(wwUtil.GetNativeActivity());
					builder.setTitle(message_title);
					// install the onclick listener for each item simultaneously
					List<String> listItems = new ArrayList<String>();
					// The switch below depends on this order: 0 is rate, 1 is decline, 2 is later.
					// Reordering the list means renumbering the cases.
					listItems.add(message_rate);
					listItems.add(message_rate_cancel);
					listItems.add(message_rate_later);
					
					CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
					builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
					    		case 1: {
					    			// no
					    			Log.e("wwTRACE", "RATE: NO");
									appirator_rated_app_no = true;
									// Declining sets dontshow, which stops all further counting and
									// prompting in this class.
									editor.putBoolean(PREF_DONT_SHOW, true);
									editor.commit();
					    			break;
					    		}
					    		case 0: {
					    			// yes
					    			Log.e("wwTRACE", "RATE: YES");
									rateApp(editor);
									appirator_rated_app_yes = true;
					    			break;
					    		}
					    		case 2: {
					    			// Remind Me
					    			Log.e("wwTRACE", "RATE: LATER");
									appirator_rated_app_later = true;
									// Counts are not reset here. The next checkEvents after
									// days_before_reminding shows the dialog again.
									editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
									editor.commit();
					    			break;
					    		}
					    	}
					    }
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private static void setMessageBoxText(String pTitle, String pDesc, String pYes, String pNo, String pLater){
		message_title = pTitle;
		message_message = pDesc;
		message_rate = pYes;
		message_rate_cancel = pNo;
		message_rate_later = pLater;
	}
	
	/**
	 * The units are days, launches, events and days. Values are read on the next checkEvents call.
	 */
	private static void setRateConditions(int daysBeforePrompt, int usesBeforePrompt, int significantEventsBeforePrompt, int daysBeforeReminding) {
		appirator_days_until_prompt = daysBeforePrompt;
		appirator_launches_until_prompt = usesBeforePrompt;
		appirator_events_until_prompt = significantEventsBeforePrompt;
		appirator_days_before_reminding = daysBeforeReminding;
	}
	
	private static void setAppTitle(String appTitle){
		appirator_app_title = appTitle;
	}
	
	private static void setTestMode(boolean testMode) {
		appirator_test_mode = testMode;
	}

	// DEBUGGING BOOLEAN CHECKS
	private static boolean hasPromptedToRateApp(){
		return appirator_prompted_to_rate;
	}
	private static boolean hasRatedAppYes(){
		return appirator_rated_app_yes;
	}
	private static boolean hasRatedAppNo(){
		return appirator_rated_app_no;
	}
	private static boolean hasRatedAppLater(){
		return appirator_rated_app_later;
	}
	/**
	 * Clears only the in-memory flags. The stored preferences are unchanged.
	 */
	private static void resetRateAppChecks(){
		appirator_prompted_to_rate = false;
		appirator_rated_app_yes = false;
		appirator_rated_app_no = false;
		appirator_rated_app_later = false;
	}
}
