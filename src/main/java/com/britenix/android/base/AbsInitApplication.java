/*
 * Holds global values that the framework reads as static fields. On startup it points CACHE_PATH
 * at the app's private cache directory.
 */
package com.britenix.android.base;

import android.app.Application;

/**
 * 应用初始化，保存框架各处读取的全局值
 */
public class AbsInitApplication extends Application {
	/** 调试模式：为true时BaseActivity设置错误处理 */
	public static boolean isDebug = false;
	/** 首页返回键计数 */
	public static int BackKeyCount = 0;
	/** 网络数据本地保存的目录，以"/"结尾 */
	public static String CACHE_PATH = "";
	/** TabBar当前点亮的模块ID */
	public static int LIGHTMODELID = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// The trailing slash lets callers append a file name directly.
		CACHE_PATH = getCacheDir().getPath() + "/";
	}
}
