package com.sf.store.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageHelper {

	/** 读取SD卡上的图片，文件不存在时返回null */
	public static Bitmap loadBitmapFromSdcard(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
