/*
 * Downloads images over HTTP, decodes them into Bitmaps and keeps them in an in-memory map keyed
 * by URL, optionally also writing the raw bytes to a file. getAsynchronousImage checks the cache
 * first, downloads only on a miss, and caches only images that decode. recycleBitmaps frees every
 * cached bitmap and empties the map.
 */
package com.britenix.android.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britenix.android.tools.FileUtil;
import com.britenix.android.tools.LogPrinter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片下载与内存缓存
 */
public class ImageFactory {
	private static final int TIMEOUT = 30 * 1000;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** 内存缓存中的图片，没有时返回null */
	public synchronized Bitmap getCachedImage(String url) {
		Bitmap bmp = cache.get(url);
		// A recycled bitmap counts as a miss, so the caller downloads again instead of drawing a
		// freed bitmap.
		return bmp == null || bmp.isRecycled() ? null : bmp;
	}

	/**
	 * 下载图片并放入缓存，失败时返回null
	 * 
	 * @param saveToFile 是否同时保存到saveDir目录
	 * @param saveDir 保存目录
	 */
	public Bitmap getAsynchronousImage(String url, boolean saveToFile, String saveDir) {
		// The download runs outside the lock so several threads can fetch at once; only the map
		// update at the put is synchronized.
		Bitmap bmp = getCachedImage(url);
		if (bmp != null) {
			return bmp;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any response other than 200 returns null and caches nothing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			// Decoding gives null for bytes that are not an image; then nothing is cached or saved
			// and null is returned.
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bmp != null) {
				synchronized (this) {
					cache.put(url, bmp);
				}
				if (saveToFile) {
					// The file name is the URL's hash code, so two URLs with equal hash codes
					// write to the same file.
					FileUtil.saveStreamAsFile(new ByteArrayInputStream(data),
							new File(saveDir, String.valueOf(url.hashCode())));
				}
			}
		} catch (Exception e) {
			LogPrinter.debugError("Error --> ImageFactory.getAsynchronousImage(): e = " + e.toString());
		}
		return bmp;
	}

	/** 回收缓存中的图片 */
	public synchronized void recycleBitmaps() {
		for (Bitmap bmp : cache.values()) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		cache.clear();
	}
}
