/*
 * Keeps one process-wide activity list, created eagerly, reachable through getInstance.
 */
package com.britenix.android.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SingletonChildUtil {
	private static SingletonChildUtil singleton = new SingletonChildUtil();
	private List<Activity> activityList = new ArrayList<Activity>();

	private SingletonChildUtil() {
	}

	public List<Activity> getActivityList() {
		// Returns the live list, so changes by any caller are shared.
		return activityList;
	}

	public static SingletonChildUtil getInstance() {
		return singleton;
	}
}
