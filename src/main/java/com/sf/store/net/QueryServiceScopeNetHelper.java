/*
 * Posts a service-scope query to the cust_scope endpoint under UrlsStaticPo.URL and hands the
 * ServiceScopeParser result to ServiceScopeActivity.initResultDataSuccess. The caller sets params
 * before the request, and initParameter wraps that one string as the only form field.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.ServiceScopeActivity;
import com.sf.store.parse.ServiceScopeParser;
import com.sf.store.util.UrlsStaticPo;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 服务范围查询
 * 
 */
public class QueryServiceScopeNetHelper extends ConnectNetHelper {
	private HashMap<String, String> parameter = new HashMap<String, String>();
	private String params;

	public QueryServiceScopeNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The same map is reused, so each call replaces the params value; a null params is stored
		// as a null value, since HashMap allows it.
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceScopeParser();
	}

	@Override
	public String initServerUrl() {
		return UrlsStaticPo.URL + "cust_scope";
	}

	/**
	 * Requires the helper to have been built with a ServiceScopeActivity; otherwise the cast
	 * throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((ServiceScopeActivity) activity).initResultDataSuccess((ServiceScopeParser) arg);

	}
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
}
