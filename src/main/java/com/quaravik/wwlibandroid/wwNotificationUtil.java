package com.quaravik.wwlibandroid;

import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules local notifications as AlarmManager broadcasts. Each one is keyed by the action
 * "<package>.START_ALARM<id>" and carries the extras wwNotificationReceiver reads.
 */
public class wwNotificationUtil {
	
	private wwNotificationUtil() {
		// Class is non-instantiable
		throw new AssertionError();
	}
	
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function: SetNotification
	// Purpose:  Sets a push notification for the specified arguments.
	//
	//----------------------------------------------------------------------------------------------------
	public static void SetNotification(int id, String title, String content, int day, int hour, int min, int sec, int notificationNumber) {
		wwUtil.Trace("wwNotificationUtil::SetNotification() " + id + ". " + content);
		wwUtil.Trace("Day = " + day + "; Hour = " + hour + "; Min = " + min + "; sec = " + sec);
		
		try {
			NativeActivity appActivity = wwUtil.GetNativeActivity();
			Context appContext = appActivity.getApplicationContext();
			// The request code is always 17, and intent matching ignores extras. Only this per-id
			// action keeps alarms for different ids apart.
			String idString = appActivity.getPackageName() + ".START_ALARM" + id;
			
			// Initialize alarm manager
			AlarmManager am = (AlarmManager)appActivity.getSystemService(appActivity.ALARM_SERVICE);

			// Create the intent to handle the alarm and set data parameters
			Intent i = new Intent(idString);
			i.putExtra("Notification_id", id);
			i.putExtra("Notification_title", title);
			i.putExtra("Notification_description", content);
			i.putExtra("Notification_number", notificationNumber);
			// FLAG_UPDATE_CURRENT puts these extras on an existing PendingIntent for the same action.
			PendingIntent pi = PendingIntent.getBroadcast(appContext, 17, i, PendingIntent.FLAG_UPDATE_CURRENT);

			// Get the date object from now and offset it to specified time
			Calendar cal = Calendar.getInstance();
			// Offsets add to the current time and carry over, e.g. min=90 adds 1 h 30 min.
			// RTC_WAKEUP is wall-clock time and wakes the device. Setting again with the same
			// PendingIntent replaces the earlier alarm.
			cal.add(Calendar.DAY_OF_YEAR, day);
			cal.add(Calendar.HOUR_OF_DAY, hour);
			cal.add(Calendar.MINUTE, min);
			cal.add(Calendar.SECOND, sec);

			// Set the alarm manager
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		} catch(Exception e) {
			// Failures are only logged. The "Alarm Set" trace still prints.
			e.printStackTrace();
		}
		
		wwUtil.Trace("wwNotificationUtil::SetNotification() - Alarm Set");
	}
	  

	//----------------------------------------------------------------------------------------------------
	//  
	// Function: CanacelNotification
	// Purpose:  Cancels a push notification with the specified ID.
	//
	//----------------------------------------------------------------------------------------------------
	public static void CanacelNotification(int id)	{
		wwUtil.Trace("wwNotificationUtil::CanacelNotification() " + id);
		NativeActivity appActivity = wwUtil.GetNativeActivity();
		Context appContext = appActivity.getApplicationContext();
		String ID = appActivity.getPackageName() + ".START_ALARM" + id;
		
		// Create the intent to cancel the alarm and set data parameters
		// (request code must match the one used in SetNotification)
		Intent i = new Intent(ID);
		// With flags 0 this creates a PendingIntent when none exists, so cancelling an id that was
		// never set has no effect on others.
		PendingIntent pi = PendingIntent.getBroadcast(appContext, 17, i, 0);
		AlarmManager am = (AlarmManager)appActivity.getSystemService(appActivity.ALARM_SERVICE);
		
		// If the alarm has been set, cancel it.
		am.cancel(pi);
		
		// Cancel the pending intent itself as well.
		pi.cancel();
		wwUtil.Trace("wwNotificationUtil::CanacelNotification() - Canceled");
	}
}
