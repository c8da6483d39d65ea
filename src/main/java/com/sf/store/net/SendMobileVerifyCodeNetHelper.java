/*
 * Posts the caller-set params to AppHelper.getStoreApiHost, with the JSON reply read by
 * SendMobileVerifyCodeParser and handed to TakeActivity.onSendMobileVerifyCodeSuccess. The
 * overrides are declared in a different order from the sibling helpers, but Java declaration order
 * has no effect on which one runs when.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TakeActivity;
import com.sf.store.parse.SendMobileVerifyCodeParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class SendMobileVerifyCodeNetHelper extends ConnectNetHelper {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public SendMobileVerifyCodeNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// params must be set first because the field is read here, and the reused map keeps only
		// its latest value.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * TakeActivity is required here; VerifyCodeNetHelper reports to the same activity type through
	 * a different callback.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((TakeActivity) activity).onSendMobileVerifyCodeSuccess((SendMobileVerifyCodeParser) arg);

	}

	@Override
	public Object initParser() {
		return new SendMobileVerifyCodeParser();
	}

}
