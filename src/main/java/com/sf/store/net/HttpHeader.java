/*
 * Provides one process-wide set of request headers through a lazily created singleton. Its
 * initHeader methods fill the shared map with device, platform, version and model values, and
 * setHeader adds or replaces entries in the same map. Every caller gets the same map instance, so
 * any header written by one caller is visible to all later requests until it is overwritten.
 */
package com.sf.store.net;

import android.app.Activity;
import android.content.Context;

import com.sf.store.util.AppHelper;
import com.sf.store.util.DeviceHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 请求头
 */
public final class HttpHeader implements HeaderInterface {
	/**
	 * 单例
	 */
	private static HttpHeader instance = null;

	/**
	 * 请求头
	 */
	protected HashMap<String, String> headers = new HashMap<String, String>();

	/**
	 * The private constructor forces all access through getInstance.
	 */
	private HttpHeader() {
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public synchronized static HttpHeader getInstance() {
		// The synchronized method stops two threads from each creating an instance on the first
		// call.
		if (instance == null) {
			instance = new HttpHeader();
		}
		return instance;
	}

	/**
	 * 获取请求头
	 * 
	 * @param activity
	 * @return 请求头
	 */
	@Override
	public HashMap<String, String> initHeader(Activity activity) {

		// The seven keys are overwritten on each call, while keys added through setHeader stay in
		// the map.
		headers.put("screen_size", DeviceHelper.getScreenSize(activity));
		headers.put("platform", AppHelper.getPlatform());
		headers.put("udid", DeviceHelper.getDeviceId(activity));
		// Concatenating with "" turns the version value into a String, and a null becomes the text
		// "null".
		headers.put("client_ver", AppHelper.getVersionName(activity) + "");
		headers.put("protocol_ver", AppHelper.getAPIVersion());
		headers.put("model", DeviceHelper.getModel());
		// The carrier header is always sent as an empty string.
		headers.put("carrier", "");
		return headers;
	}
	
	public HashMap<String, String> initHeader(Context context) {

		// The screen size here is the fixed text 480x854 instead of a value from DeviceHelper.
		headers.put("screen_size", "480x854");
		headers.put("platform", AppHelper.getPlatform());
		headers.put("udid", DeviceHelper.getDeviceId(context));
		headers.put("client_ver", AppHelper.getVersionName(context) + "");
		headers.put("protocol_ver", AppHelper.getAPIVersion());
		headers.put("model", DeviceHelper.getModel());
		headers.put("carrier", "");
		return headers;
	}

	/**
	 * 修改头属性
	 * 
	 * @param name 属性名称
	 * @param value 属性值
	 */
	public void setHeader(String name, String value) {
		// This writes into the shared map, so the value appears in every later header set returned
		// by initHeader.
		headers.put(name, value);
	}

	/**
	 * 返回头属性值
	 * 
	 * @param name 属性名称
	 * @return 属性值
	 */
	public String getHeader(String name) {
		// This returns null for a name that has never been set.
		return headers.get(name);
	}
}
