/*
 * Sends an arrival confirmation as a POST with one params value to AppHelper.getStoreApiHost(),
 * parsing JSON into an ExpressArriveParser. ExpressArriveActivity.onConfirmSuccess receives the
 * parsed result. setParams has to run before the parameter map is built.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.ExpressArriveActivity;
import com.sf.store.parse.ExpressArriveParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 快件到件确认
 */
public class ExpressArriveNetHelper extends ConnectNetHelper{

	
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
	 * This map is reused for the life of the helper rather than rebuilt for each request.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	/**
	 * @param headers
	 * @param activity
	 */
	public ExpressArriveNetHelper(HeaderInterface headers, Activity activity) {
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
		// The latest params replaces any earlier entry; if it was never set, null is stored.
		parameter.put("params", params);
		
		return parameter;
	}

	/**
	 * 实例化解析器
	 */
	@Override
	public Object initParser() {
		return new ExpressArriveParser();
	}

	/**
	 * 请求连接地址
	 */
	@Override
	public String initServerUrl() {
		// The same bare API host is used as the other params helpers, with nothing appended.
		return AppHelper.getStoreApiHost();
	}

	/**
	 * The constructor's activity must be an ExpressArriveActivity, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg0) {
		((ExpressArriveActivity)activity).onConfirmSuccess((ExpressArriveParser)arg0);
	}

}
