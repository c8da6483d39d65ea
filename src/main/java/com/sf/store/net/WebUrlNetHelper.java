/*
 * Posts the caller-set params to AppHelper.getStoreApiHost, reads the JSON reply through
 * WebUrlParser and passes it to SkssWebViewActivity.onWebUrlSuccess. Apart from the parser and the
 * callback, it is set up like the other host-based helpers: a POST with JSON parsing and a single
 * params form field.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.SkssWebViewActivity;
import com.sf.store.parse.WebUrlParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class WebUrlNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public WebUrlNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Each call replaces the lone params entry, so the reused map carries only the newest
		// value.
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new WebUrlParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost();
	}

	/**
	 * Casts to SkssWebViewActivity, so the helper must be constructed with one, or
	 * ClassCastException follows.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((SkssWebViewActivity) activity).onWebUrlSuccess((WebUrlParser) arg);

	}

}
