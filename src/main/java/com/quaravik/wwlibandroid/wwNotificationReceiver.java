/*
 * Turns a broadcast into a status-bar notification. Its title, text, badge number and ID come from
 * the intent's extras, the ones SetNotification in wwNotificationUtil attaches, and tapping it
 * opens the app's launcher activity. Any exception while building or posting is printed and
 * nothing is posted, but the trace lines still run.
 */
package com.quaravik.wwlibandroid;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class wwNotificationReceiver extends BroadcastReceiver {
	
    public void onReceive(Context context, Intent intent) {
    	// An absent Notification_id extra reads as 5 here and in notify, so all such notifications
    	// share that slot.
    	Log.d("TRACE","wwNotificationReceiver::onReceive() ID: " + intent.getIntExtra("Notification_id", 5) + ", " + intent.getStringExtra("Notification_title") + ", " + intent.getStringExtra("Notification_description"));
    	
    	try {
    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(intent.getStringExtra("Notification_title"));
            builder.setContentText(intent.getStringExtra("Notification_description"));
            builder.setNumber(intent.getIntExtra("Notification_number", 1));
            builder.setAutoCancel(true);
            // Millisecond durations alternating off and on: two 500 ms buzzes with no gap between
            // them.
            builder.setVibrate(new long[] {0, 500, 0, 500, 0});
            // The light stays on for 1000 ms, then off for 3000 ms.
            builder.setLights(Color.rgb(100, 30, 225), 1000, 3000);
        	
        	// Get the icons to utilize, use small icon if it exists, otherwise use default icon (placeholder for large)
        	int smallIconResId;
        	int largeIconResId;
        	smallIconResId = context.getResources().getIdentifier("small_notification_icon", "drawable", context.getPackageName());
        	// getIdentifier returns 0 when the package has no such drawable, so the app's own icon
        	// stands in.
        	if( smallIconResId == 0 ) {
        		smallIconResId = context.getApplicationInfo().icon;
        	}
        	
        	largeIconResId = context.getResources().getIdentifier("large_notification_icon", "drawable", context.getPackageName());
        	if( largeIconResId == 0 ) {
        		largeIconResId = context.getApplicationInfo().icon;
        	}

        	// Decode the large icon into a bitmap
	        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
	        builder.setLargeIcon(bm);
            builder.setSmallIcon(smallIconResId);
            
            // Set notification sound
            Uri fireSoundName = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(fireSoundName);
            
            // Put in an intent to open the app

    	    // Get main activity's class name
    	    String mainActivityName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
    	    
            Intent resultIntent = new Intent().setClassName(context.getPackageName(), mainActivityName);
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward
            // instead of a new one being stacked.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
        	
        	NotificationManager notificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        	// Posting again under the same ID replaces the earlier notification.
        	notificationManager.notify(intent.getIntExtra("Notification_id", 5), builder.build() );

    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	Log.d("TRACE", "wwNotificationReceiver::onReceive() Notification SENT: " + intent.getIntExtra("Notification_id", 5));
    }
}
