/*
 * Thin wrappers around android.util.Log. The one-argument d uses the fixed tag, and every other
 * method passes the caller's tag through unchanged.
 */
package com.britenix.android.tools;

/**
 * 日志输出，未给TAG时使用默认TAG
 */
public class Log {
	private static final String TAG = "store";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, Throwable tr) {
		android.util.Log.w(tag, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, msg, tr);
	}
}
