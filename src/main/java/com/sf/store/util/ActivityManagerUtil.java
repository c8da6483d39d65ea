/*
 * A process-wide singleton. Pages add themselves, and exit finishes every page not already
 * finishing, then forgets them all.
 */
package com.sf.store.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录选择地址过程中打开的页面，选定后一起关闭
 */
public class ActivityManagerUtil {
	private static ActivityManagerUtil instance = new ActivityManagerUtil();
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManagerUtil() {
	}

	public static ActivityManagerUtil getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭记录的所有页面 */
	public void exit() {
		// Iterates the list directly; finish does not remove entries here, and the list is cleared
		// only after the loop.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
