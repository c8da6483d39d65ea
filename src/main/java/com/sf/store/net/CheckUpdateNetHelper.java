/*
 * Builds the version-check call: a POST with JSON parsing that sends one params value to
 * AppHelper.getStoreApkHost(). A CheckUpdateParser result is handed to
 * LoginActivity.onCheckSuccess. The caller sets params before the parameters are built.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.LoginActivity;
import com.sf.store.parse.CheckUpdateParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 检测新版本是否
 *
 */
public class CheckUpdateNetHelper extends ConnectNetHelper{

	/**
	 * map参数
	 */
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
	 * A reused map whose single params key is overwritten each time initParameter runs.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	/**
	 * @param headers
	 * @param activity
	 */
	public CheckUpdateNetHelper(HeaderInterface headers, Activity activity) {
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
		// The field's value at call time is sent; if setParams was never called, the entry holds
		// null.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * 实例化解析器
	 */
	@Override
	public Object initParser() {
		return new CheckUpdateParser();
	}

	/**
	 * 请求连接地址
	 */
	@Override
	public String initServerUrl() {
		// This uses the Apk host, unlike the other helpers here, which use getStoreApiHost.
		return AppHelper.getStoreApkHost();
	}

	/**
	 * This only works when the helper was built with a LoginActivity, because the cast fails on
	 * any other activity.
	 */
	@Override
	public void requestSuccess(Object arg0) {
		((LoginActivity)activity).onCheckSuccess((CheckUpdateParser)arg0);
		
	}
	
}
