package com.sf.store.util;

import android.app.Activity;
import android.os.Environment;

import com.britenix.android.tools.FileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络文件的下载与上传
 */
public class NetFileUtil {
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 下载图片到SD卡的store/image目录，只在服务器上的比本地的新时才下载
	 * 
	 * @return 本地文件路径，失败时为null
	 */
	public static String downloadImageIfNew(String imageUrl, Activity activity) {
		try {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/store/image",
					imageUrl.substring(imageUrl.lastIndexOf('/') + 1));
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (file.exists()) {
				conn.setIfModifiedSince(file.lastModified());
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				FileUtil.saveStreamAsFile(conn.getInputStream(), file);
				if (conn.getLastModified() > 0) {
					file.setLastModified(conn.getLastModified());
				}
			} else if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
				return null;
			}
			conn.disconnect();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 以multipart表单上传文件和参数，文件字段名为file
	 */
	public static boolean uploadFile(String filePath, String url, HashMap<String, String> params) {
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.addTextBody(param.getKey(), param.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
			}
			builder.addBinaryBody("file", new File(filePath));
			HttpPost post = new HttpPost(url);
			post.setEntity(builder.build());
			HttpResponse response = new DefaultHttpClient().execute(post);
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
