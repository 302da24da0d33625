package com.quaravik.wwlibandroid;

import android.util.Log;

/**
 * Holds the app's base64 public key for its downloads.
 */
public class wwDownloadUtil {
	private static String m_publicKey = "";

	private wwDownloadUtil() {
		// Class is non-instantiable
		throw new AssertionError();
	}

	public static void setPublicKey(String publicKey) {
		m_publicKey = publicKey;
	}

	public static void printPublicKey() {
		Log.e("wwTRACE", "wwDownloadUtil::printPublicKey - " + m_publicKey);
	}
}
