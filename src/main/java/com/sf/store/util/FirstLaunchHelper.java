/*
 * Tracks first launch and version upgrades in the private "version" SharedPreferences file. The
 * constructor stores a Context in a static field that every static method uses. At least one
 * instance must be created before any static call, or getSharedPreferences throws
 * NullPointerException. isFirstLaunch stays true until setIsFirst runs, or whenever the installed
 * versionName is numerically higher than the one saved with setPreviouseVersion. setCurrentVersion
 * and isNeedUpdate write and read a separate update-available flag.
 */
package com.sf.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**  
* <p>标题: FirstLaunchHelper 是否为第一次启动 </p>
*/
public class FirstLaunchHelper {

	public static final String PACKAGE_NAME = "com.sf.activity";
	
	/**使用SheredPerence来实现**/
	public static final String ISFIRST = "isfirst";
	
	/**前一个版本好**/
	public static final String PREVIOUSE_VERSIOIN = "previouse_version";
	
	/**当前版本**/
	public static final String CURRENT_VERSIOIN = "current_version";
	
	public static final String VERSION = "version";
	
	/**
	 * Shared by all methods and replaced by each new instance; the last constructed instance's
	 * context wins.
	 */
	private static Context context;
	
	public FirstLaunchHelper(Context contex){
		FirstLaunchHelper.context = contex;
	}
	
	private static SharedPreferences getSharedPreferences(){
		return context.getSharedPreferences(FirstLaunchHelper.VERSION, Context.MODE_PRIVATE);
	}
	
	/** **********************判断是否第一次或是当前版本比先前的版本高*********************************/
	public static boolean isFirstLaunch(Context context){
		// The context argument is ignored; the static context is used instead.
		return getSharedPreferences().getBoolean(ISFIRST, true) || compareVersion(getInstallVersion(), getPreviouseVersion()) > 0;
	}
	
	/** 逐段按数字比较版本号，1.10.0比1.9.0高 */
	private static int compareVersion(String version, String other){
		// Missing segments count as 0, so "2.1" and "2.1.0" compare equal. Only the sign of the
		// result matters: 1.10.0 against 1.9.0 returns 10 - 9 = 1. A non-numeric segment such as
		// "1.0-beta" makes parseInt throw NumberFormatException.
		String[] a = version.split("\\."), b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}
	
	/** ****************************前一版本号********************************* */
	public static void setPreviouseVersion(String pVersion){
		SharedPreferences perferences = getSharedPreferences();
		perferences.edit().putString(PREVIOUSE_VERSIOIN, pVersion).commit();
	}
	
	private static String getPreviouseVersion(){
		// With nothing stored and the install version also "1.0.0", the comparison gives 0, so
		// only the ISFIRST flag can report a first launch.
		return  getSharedPreferences().getString(PREVIOUSE_VERSIOIN, "1.0.0");
	}
	
	/** ****************************是否有可更新版本*********************************/
	public static void setCurrentVersion(boolean pVersion){
		SharedPreferences perferences = getSharedPreferences();
		perferences.edit().putBoolean(CURRENT_VERSIOIN, pVersion).commit();
	}
	
	/** **************************获取当前安装的版本*************************************************** */
	public static String getInstallVersion(){
		
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package lookup fails; the same default as the stored previous version
		// keeps this case from counting as an upgrade.
		return "1.0.0";
	}
	
	/** ***************************判断是否需要弹出更新UI*************************************** */
	public boolean isNeedUpdate(){
		SharedPreferences preferences = getSharedPreferences();
		return preferences.getBoolean(CURRENT_VERSIOIN, false);
	}
	
	/** ***************************设置不是首次登陆*************************************** */
	public static void setIsFirst(){
		SharedPreferences preferences = getSharedPreferences();
		preferences.edit().putBoolean(ISFIRST, false).commit();
	}
}
