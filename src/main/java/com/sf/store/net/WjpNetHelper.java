/*
 * Posts a query to the query_wjp endpoint under UrlsStaticPo.URL, parses the JSON reply with
 * WjpParser and hands it to WeiJinPingActivity.initDataSuccess. Unlike the other helpers, it sends
 * its input under the form key type rather than params, set through setType.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.WeiJinPingActivity;
import com.sf.store.parse.WjpParser;
import com.sf.store.util.UrlsStaticPo;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class WjpNetHelper extends ConnectNetHelper {

	private HashMap<String, String> parameter = new HashMap<String, String>();
	private String type;

	public WjpNetHelper(HeaderInterface apiHeaderProvider, Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);

	}

	@Override
	public HashMap<String, String> initParameter() {
		// type must be set before the request; the reused map keeps one type entry, replaced on
		// each call, and a null type is stored as a null value.
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new WjpParser();
	}

	@Override
	public String initServerUrl() {
		return UrlsStaticPo.URL + "query_wjp";
	}

	/**
	 * The constructor's activity must be a WeiJinPingActivity, otherwise this cast throws
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg) {
		((WeiJinPingActivity) activity).initDataSuccess((WjpParser) arg);

	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
