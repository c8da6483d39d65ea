/*
 * Describes an exception query for the ConnectNetHelper base: a POST with JSON parsing, one params
 * value sent to AppHelper.getStoreApiHost(), and an ExceptionCheckParser result routed to
 * ExceptionCheckActivity.onSuccess. Set params first; initParameter copies it into the reused map.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.ExceptionCheckActivity;
import com.sf.store.parse.ExceptionCheckParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 异常查询
 */
public class ExceptionCheckNetHelper extends ConnectNetHelper{

	
	private String params;// 参数

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(String params) {
		this.params = params;
	}
	
	/**
	 * The map is shared across calls to initParameter, so the same instance is returned each time.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	/**
	 * @param headers
	 * @param activity
	 */
	public ExceptionCheckNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);

		//请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);

		//解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	/**
	 * 初始化map参数，即post参数
	 */
	@Override
	public HashMap<String, String> initParameter() {
		// This overwrites any earlier value under params, so a second request sends the latest
		// setParams value. A null is stored as is.
		parameter.put("params", params);
		
		return parameter;
	}

	/**
	 * 实例化解析器
	 */
	@Override
	public Object initParser() {
		return new ExceptionCheckParser();
	}

	/**
	 * 请求连接地址
	 */
	@Override
	public String initServerUrl() {
		// The bare API host is used with no path appended.
		return AppHelper.getStoreApiHost();
	}

	/**
	 * The activity must be an ExceptionCheckActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg0) {
		((ExceptionCheckActivity)activity).onSuccess((ExceptionCheckParser)arg0);
	}

}
