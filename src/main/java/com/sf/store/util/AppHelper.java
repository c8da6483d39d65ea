/*
 * Static helpers for the API base URLs, fixed platform and API version strings, the installed
 * version name, and hiding the soft keyboard.
 */
package com.sf.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppHelper {
	private static final String PLATFORM = "android";
	private static final String API_VERSION = "1.0";

	/** 门店接口地址，以"/"结尾 */
	public static String getStoreApiHost() {
		return UrlsStaticPo.URL;
	}

	/** 版本更新接口地址 */
	public static String getStoreApkHost() {
		// Uses the same base URL as the store API; both come from UrlsStaticPo.
		return UrlsStaticPo.URL;
	}

	public static String getPlatform() {
		return PLATFORM;
	}

	public static String getAPIVersion() {
		return API_VERSION;
	}

	/** 应用的版本名称，取不到时返回空串 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string instead of null, so callers need no null check.
			return "";
		}
	}

	/** 隐藏软键盘 */
	public static void hideKeyBoard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
