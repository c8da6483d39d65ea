/*
 * Holds a second, separate activity list in the same eager singleton pattern, reached through
 * getInstance.
 */
package com.britenix.android.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SingletonTopUtil {
	private static final SingletonTopUtil singleton = new SingletonTopUtil();
	private List<Activity> activityList = new ArrayList<Activity>();

	public List<Activity> getActivityList() {
		// Hands out the live list, not a copy.
		return activityList;
	}

	private SingletonTopUtil() {
	}

	public static SingletonTopUtil getInstance() {
		return singleton;
	}
}
