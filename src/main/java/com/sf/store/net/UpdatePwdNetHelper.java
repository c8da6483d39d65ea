/*
 * Submits a password change as a POST of the caller-set params to AppHelper.getStoreApiHost,
 * parses the JSON reply with UpdatePwdParser and reports it to UpdatePwdActivity.onUpdateSuccess.
 * HTTP type and parse type are fixed in the constructor, so the only per-request input is params.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.UpdatePwdActivity;
import com.sf.store.parse.UpdatePwdParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class UpdatePwdNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public UpdatePwdNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Writes params under the same key each time, so the reused map never holds more than one
		// entry.
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdatePwdParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost();
	}

	/**
	 * The constructor's activity must be an UpdatePwdActivity, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((UpdatePwdActivity) activity).onUpdateSuccess((UpdatePwdParser) arg);

	}

}
