/*
 * Posts the caller-set params string to the priceFee endpoint under UrlsStaticPo.URL, reads the
 * reply as JSON through QueryYuFeeParser, and passes that parser to
 * TransFeeActivity.initDataSuccess. setParams must be called before the request, because
 * initParameter reads the field at the moment it fills the form map.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TransFeeActivity;
import com.sf.store.parse.QueryYuFeeParser;
import com.sf.store.util.UrlsStaticPo;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class QueryYuFeeNetHelper extends ConnectNetHelper {
	private HashMap<String, String> parameter = new HashMap<String, String>();
	private  String params;
	public QueryYuFeeNetHelper(HeaderInterface apiHeaderProvider,
			Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);
		
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Overwrites the one params entry in the reused map, so a value from an earlier request
		// doesn't linger under another key.
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new QueryYuFeeParser();
	}

	@Override
	public String initServerUrl() {
		return UrlsStaticPo.URL+"priceFee";
	}

	/**
	 * The activity given to the constructor must be a TransFeeActivity, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((TransFeeActivity)activity).initDataSuccess((QueryYuFeeParser)arg);
	}
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
