/*
 * Keeps one analytics session per app. StartSession records the session ID and opens the session,
 * RestoreSession reopens it only after an earlier start and a later EndSession, and EndSession
 * closes it only while it is open. The open flag and the stored ID are static state shared by all
 * three methods; the agent calls and flag writes are posted with runOnUiThread, so they may run
 * after the calling method returns.
 */
package com.quaravik.wwlibandroid;

import android.app.NativeActivity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class wwFlurryUtil {
	
	static String m_sessionID = "";
	static boolean m_sessionOpen = false;
	
	private wwFlurryUtil() {
		// Class is non-instantiable
		throw new AssertionError();
	}
	
	public static void StartSession(final NativeActivity activity, String sessionID) {
        wwUtil.Trace("wwFlurryUtil::StartSession - activity: " + activity + " sessionID: " + sessionID );
        
        // Stored before the runnable is posted, so both the runnable and any later RestoreSession
        // read this ID.
        m_sessionID = sessionID;
        
        // Start the session on the main thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FlurryAgent.onStartSession(activity, m_sessionID);
                m_sessionOpen = true;
            }
        });
	}
	
	public static void RestoreSession(final NativeActivity activity) {
        wwUtil.Trace("wwFlurryUtil::RestoreSession - activity: " + activity + " m_sessionID: " + m_sessionID );

        // Start the session on the main thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// Only call if a session was started and has been ended since
            	if( IsSessionIDValid() && !IsSessionActive() ) {
            		FlurryAgent.onStartSession(activity, m_sessionID);
            		m_sessionOpen = true;
            	}
            }
        });    	
	}
	
	public static void EndSession(final NativeActivity activity) {
        wwUtil.Trace("wwFlurryUtil::EndSession - activity: " + activity);
        
        // End session on the main thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if( m_sessionOpen ) {
                	FlurryAgent.onEndSession(activity);
                    m_sessionOpen = false;
                }
            }
        });
	}
	
	public static boolean IsSessionActive() {
		return m_sessionOpen;
	}
	
	public static boolean IsSessionIDValid() {
		// True for any non-empty ID, so RestoreSession does nothing until StartSession has been
		// given one.
		return m_sessionID.compareTo("") != 0;
	}
	
	public static void RegisterAnalyticsData(String eventName, String[] params) {
		wwUtil.Trace("wwFlurryUtil::RegisterAnalyticsData - eventName: " + eventName + " params: " + params);
		
		Map<String, String> paramMap = new HashMap<String, String>();
		// Params alternate key, value; integer division drops an unpaired last entry, e.g.
		// {"level","3","mode"} gives 1 pair, level=3. A repeated key keeps its last value.
		int keyValuePairCount = params.length / 2;
		
		for( int i = 0; i < keyValuePairCount; i++ ) {
			paramMap.put( params[i*2], params[i*2+1] );
		}
		FlurryAgent.logEvent(eventName, paramMap);	
	}
}
