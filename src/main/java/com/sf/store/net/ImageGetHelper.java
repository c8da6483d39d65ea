/*
 * Fetches the store's head picture information with a GET to the getHeadPic path, sending store_id
 * and user_id, and parses the JSON into a GetImageParser. StoreInfoActivity.onImageGetSuccess
 * receives the result. Set both IDs before the request parameters are built.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.StoreInfoActivity;
import com.sf.store.parse.GetImageParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ImageGetHelper extends ConnectNetHelper {

	private String user_id;
	private String store_id;
	/**
	 * The map is created once and reused, and each call refills both keys.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	/**
	 * 构造
	 * @param headerIF
	 * @param activity
	 */
	public ImageGetHelper(HeaderInterface headerIF, Activity activity) {
		super(headerIF, activity);

		// 设置请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);

		// 设置解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	
	@Override
	public String initServerUrl() {
		// The getHeadPic path is appended directly to the API host.
		return AppHelper.getStoreApiHost() + "store/baseinfo/getHeadPic";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The current field values are copied in, so an ID that was never set is sent as a null
		// entry.
		parameter.put("store_id", store_id);
		parameter.put("user_id", user_id);
		return parameter;
	}

	/**
	 * The activity must be a StoreInfoActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((StoreInfoActivity)activity).onImageGetSuccess((GetImageParser) obj);

	}

	@Override
	public Object initParser() {
		return new GetImageParser();
	}

}
