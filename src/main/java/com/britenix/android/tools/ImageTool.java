/*
 * Computes a BitmapFactory sample size from an image's decoded width and height.
 */
package com.britenix.android.tools;

import android.graphics.BitmapFactory;

public class ImageTool {

	/**
	 * 计算图片的缩放比例：不超过最大像素数maxNumOfPixels、最短边不小于minSideLength（-1表示不限），
	 * 结果取2的幂
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the smallest ratio that keeps the pixel count within maxNumOfPixels: 4000x3000
		// with a maximum of 1,000,000 gives ceil(sqrt(12)) = 4.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initial = 1;
		} else if (minSideLength == -1) {
			initial = lower;
		} else {
			initial = upper;
		}
		int size = 1;
		// Rounds up to a power of two; for example, 3 becomes 4 and 5 becomes 8.
		while (size < initial) {
			size <<= 1;
		}
		return size;
	}
}
