/*
 * Posts a send request with the caller-set params to AppHelper.getStoreApiHost, parses the JSON
 * reply with SendParser and returns it to whichever of two activities started it. It serves both
 * SendActivity and ExceptionActivity, choosing the callback by the runtime type of the activity
 * passed to the constructor.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.ExceptionActivity;
import com.sf.store.activity.SendActivity;
import com.sf.store.parse.SendParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class SendNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public SendNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Replaces the single params entry in the reused map on every call.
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

	@Override
	public void requestSuccess(Object arg) {
		// An instanceof check picks SendActivity; anything else is cast to ExceptionActivity, so
		// an activity of a third type throws ClassCastException here.
		if (activity instanceof SendActivity){
			((SendActivity) activity).onSendSuccess((SendParser) arg);
		} else {
			((ExceptionActivity) activity).onSendSuccess((SendParser) arg);
		}
	}

}
