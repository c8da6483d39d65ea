/*
 * A process-wide singleton that keeps open activities in the order they were added. It tells
 * whether an activity is the bottom one, jumps back to the home activity, and finishes all
 * registered activities. Activities must call add and removeActivity themselves.
 */
package com.britenix.android.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，按打开顺序保存
 */
public class ActivityManagerTool {
	/** 首页的类，为空时没有首页 */
	public static Class<?> indexActivity = null;

	private static ActivityManagerTool manager = new ActivityManagerTool();
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManagerTool() {
	}

	public static ActivityManagerTool getActivityManager() {
		return manager;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 是否为最底层的页面 */
	public boolean isBottomActivity(Activity activity) {
		// Compares by identity with the first entry still registered; an empty list gives false.
		return !activities.isEmpty() && activities.get(0) == activity;
	}

	/** 返回首页，并结束当前页面 */
	public void backIndex(Activity activity) {
		if (indexActivity != null) {
			Intent intent = new Intent(activity, indexActivity);
			// CLEAR_TOP finishes the activities above an existing home instance instead of
			// stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	/** 结束所有页面 */
	public void exit() {
		// Iterates a copy so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}
}
