/*
 * Reads the display size, the ANDROID_ID setting and the device model name.
 */
package com.sf.store.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceHelper {

	/** 屏幕尺寸，如"480x854" */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width comes first, as measured in the default display's current orientation.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
