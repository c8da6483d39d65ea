/*
 * Posts the caller-set params to AppHelper.getStoreApiHost, parses the JSON reply with
 * VerifyCodeParser and calls TakeActivity.onVerifyCodeSuccess. It shares TakeActivity and the host
 * URL with SendMobileVerifyCodeNetHelper; only the params content, the parser and the callback
 * differ.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TakeActivity;
import com.sf.store.parse.VerifyCodeParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class VerifyCodeNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public VerifyCodeNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// params is read here, so it must be set beforehand; the map's one key is overwritten on
		// each call.
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new VerifyCodeParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost();
	}

	/**
	 * Requires a TakeActivity; any other activity type makes the cast throw ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((TakeActivity) activity).onVerifyCodeSuccess((VerifyCodeParser) arg);

	}

}
