/*
 * Sends a return-express request as a POST to the host from AppHelper.getStoreApiHost, parses the
 * JSON reply with SendParser and reports it to ReturnExpressActivity.onSendSuccess. Unlike the
 * helpers that append a path to UrlsStaticPo.URL, the URL here is the host value itself with no
 * path added, and params is the only per-request input.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.ReturnExpressActivity;
import com.sf.store.parse.SendParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ReturnExpressNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * Declared after the accessors but still initialized with the instance; initParameter reuses
	 * it and replaces the params entry each time.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public ReturnExpressNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new SendParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost();
	}

	/**
	 * Casts to ReturnExpressActivity, so the activity passed to the constructor must be one, or
	 * ClassCastException follows.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((ReturnExpressActivity) activity).onSendSuccess((SendParser) arg);

	}

}
