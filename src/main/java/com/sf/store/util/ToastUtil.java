package com.sf.store.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	public static void showHintToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
