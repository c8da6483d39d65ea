/*
 * Writes info and error messages to Android's log, mostly under one shared tag.
 */
package com.britenix.android.tools;

import android.util.Log;

public class LogPrinter {
	private static final String DEBUG_TAG = "Debug-----";

	public static void debugInfo(String str) {
		Log.i(DEBUG_TAG, str);
	}
	
	public static void debugError(String str) {
		Log.e(DEBUG_TAG, str);
	}
	
	/**
	 * Uses the caller's tag instead.
	 */
	public static void debugError(String tag, String str) {
		Log.e(tag, str);
	}
}
