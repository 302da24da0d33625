package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Static helpers for native code. The activity is always fetched through JNI.
 */
public class wwUtil {
    private static final int RUNNABLES_PER_FRAME = 5;
    private static String m_activityName = "wwActivity";
	private wwUtil() {
		// Class is non-instantiable
		throw new AssertionError();
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetNativeActivity
	// Description: Returns the native activity
	//
	//----------------------------------------------------------------------------------------------------
	public static NativeActivity GetNativeActivity() {
		// Every call goes through JNI. Nothing is cached here.
		return JniGetNativeActivity();
	}
	
	public static wwExpansionActivity GetExpansionActivity() {
		// The cast throws ClassCastException unless the native activity is a wwExpansionActivity.
		return (wwExpansionActivity)JniGetNativeActivity();
	}
	  
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    HasNetworkConnectivityOrConecting
	// Description: Does the device have network connectivity, or it is attempting to connect?
	//
	//----------------------------------------------------------------------------------------------------
	public static boolean HasNetworkConnectivityOrConecting(NativeActivity activity) {
		// Also true while a connection is being set up, unlike HasNetworkConnectivity. A null
		// manager or no active network returns false.
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		}
		return false;
	}
		
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    HasNetworkConnectivity
	// Description: Does the device have network connectivity?
	//
	//----------------------------------------------------------------------------------------------------
	public static boolean HasNetworkConnectivity(NativeActivity activity) {
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}
	   
	//----------------------------------------------------------------------------------------------------
	//  
	// Function:    ConvertToUnicodeStringUsingPercentEscapes
	// Description: Replace Percent escaped chars with readable unicode chars
	//
	//----------------------------------------------------------------------------------------------------
	public static String ConvertToUnicodeStringUsingPercentEscapes(String stringToConvert)
	{
		// Returns "" when decoding throws, e.g. on a malformed % escape. '+' becomes a space, so
		// "a%20b+c" gives "a b c".
		String resultString = "";
		
		try {
			resultString = URLDecoder.decode(stringToConvert,"UTF-8");
		} catch(Exception e) {
		}
		return resultString;
	}
	  
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    OpenURL
	// Description: Open a specified URL
	//
	//----------------------------------------------------------------------------------------------------
	public static void OpenURL(NativeActivity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
		activity.startActivity(intent);
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetLanguageCode
	// Description: Gets a JNI safe string containing the user's current language code
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetLanguageCode() {
		// Chinese returns the full locale such as "zh_CN" or "zh_TW" so the two can be told apart.
		// Other languages return the bare code such as "en".
		String languageCode = Locale.getDefault().getLanguage();
		if (languageCode.equals("zh")) {
			languageCode = Locale.getDefault().toString();
		}
		return languageCode;
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    SuspendNativeActivity
	// Description: Moves the task to the back in order to return to the device home screen
	//
	//----------------------------------------------------------------------------------------------------
	public static void SuspendNativeActivity(NativeActivity activity) {
		// true moves the task back even when this activity is not the task root.
		activity.moveTaskToBack(true);
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetDeviceType
	// Description: Returns the configuration type of the device
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetDeviceType() {
		return Build.DEVICE;
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetDeviceModel
	// Description: Returns the model type of the device
	//				Ex) Galaxy III, HTC Evo, etc.
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetDeviceModel() {
		return Build.MODEL;
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetDeviceProduct
	// Description: Returns the product of the device
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetDeviceProduct() {
		return Build.PRODUCT;
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetDeviceSdk
	// Description: Returns the current OS API level on the device as a string
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetDeviceSdk() {
		// The string form of the API level. It carries the same number as SDK_INT.
		return Build.VERSION.SDK;
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetDeviceSdkId
	// Description: Returns the current OS API level on the device
	//
	//----------------------------------------------------------------------------------------------------
	public static int GetDeviceSdkId() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * The first line of /proc/meminfo looks like "MemTotal:  1998848 kB". Token 1 is in kB, and
	 * *1024 turns it into bytes, as a long so that more than 2 GiB fits. It returns 0 on
	 * IOException.
	 */
	public static long GetTotalDeviceMemory() {
		String path = "/proc/meminfo";
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			initial_memory = Long.valueOf(reader.readLine().split("\\s+")[1]) * 1024;
			reader.close();
		} catch (IOException e) {
                    
		}
		return initial_memory;
	}
	
	public static float GetScreenInches() {		
		DisplayMetrics dm = new DisplayMetrics();         
		GetNativeActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);         
		int width = dm.widthPixels;         
		int height = dm.heightPixels;         
		int dens = dm.densityDpi;
		// Diagonal in inches from pixel size over densityDpi. 1080x1920 at 480 dpi is 2.25 x 4 in,
		// so sqrt(5.06+16) gives 4.59, which counts as a phone.
		double wi = (double)width / dens;         
		double hi = (double)height / dens;         
		double x = Math.pow(wi, 2);         
		double y = Math.pow(hi, 2);         
		return (float)Math.sqrt(x + y);
	}
		
	public static boolean IsTablet() {
		float screenInches = GetScreenInches();
		// <= 5.8 phone
		// > 5.8 tablet
		return (screenInches > 5.8);
	}
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    GetActivityName
	// Description: Returns the wwActivity name
	//				Ex) "wwActivity"
	//
	//----------------------------------------------------------------------------------------------------
	public static String GetActivityName() {
		return m_activityName;
	}
	
	
	//----------------------------------------------------------------------------------------------------
	//
	// Function:    SetActivityName
	// Description: Sets the activity name to use, default is wwActivity, this lets you specify another
	//				Ex) "wwActivity"
	//
	//----------------------------------------------------------------------------------------------------
	public static void SetActivityName(String activityName) {
		m_activityName = activityName;
	}
	
	public static void SetSharedPreferencesBool(String name, boolean val) {
		// Uses the "MyPreferences" file, separate from the appirater file. commit writes
		// synchronously, and a missing key reads as false.
		SharedPreferences preferences = GetNativeActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(name, val);
		editor.commit();
	}
	   
	public static boolean GetSharedPreferencesBool(String name) {
		SharedPreferences preferences = GetNativeActivity().getSharedPreferences("MyPreferences",Context.MODE_PRIVATE);
		return preferences.getBoolean(name,false);
	}
	    
	public static void Trace( String debugText ) {
		// Trace and TraceError log only when wwActivity.TraceEnabled() returns true.
		if (wwActivity.TraceEnabled()) {
			Log.d("wwTRACE", debugText);
		}
	}

	public static void TraceError( String debugText ) {
		if (wwActivity.TraceEnabled()) {
			Log.e("wwTRACE", debugText);
		}
	}

	/**
	 * A thread-safe queue, so any thread may add jobs. They run on whichever thread calls
	 * dispatchPendingRunnables.
	 */
	private static ConcurrentLinkedQueue<Runnable> jobs = new ConcurrentLinkedQueue<Runnable>();

	public static void dispatchPendingRunnables() {
		// At most 5 jobs run per call, so a burst spreads over calls: 12 queued run as 5, 5, 2.
		// Jobs added during a call may run in that same call within the limit.
		int runnables = RUNNABLES_PER_FRAME;
		while( runnables > 0 ) {
			Runnable job = jobs.poll();
			if( job == null ) {
				break;
			} else {
				job.run();
			}

			runnables--;
		}
	}

	public static void runOnMainThread(Runnable r) {
		// Only enqueues. Nothing runs until dispatchPendingRunnables is next called.
		jobs.add(r);
	}

	//----------------------------------------------------------------------------------------------------
	//
	// Function:    JniGetNativeActivity
	// Description: Calls the JNI method to return the pointer to the native activity
	//				Returns a pointer NativeActivity object
	//
	//----------------------------------------------------------------------------------------------------
	private native static NativeActivity JniGetNativeActivity();
}
