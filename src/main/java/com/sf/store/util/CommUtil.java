/*
 * Static helpers for checking external storage state, deleting the files in a directory, opening
 * the package installer for an APK file, and showing short toasts.
 */
package com.sf.store.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class CommUtil {

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 删除目录下的文件 */
	public static void deleteFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null for a missing or unreadable path. Subdirectories are skipped, not
		// recursed into.
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/** 打开安装包 */
	public static void setupAPK(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets this start an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
