/*
 * Looks up bill information with a POST that sends one params value to AppHelper.getStoreApiHost()
 * and parses the JSON into a BillInfoParser for TakeActivity.onBillInfoGetSuccess. setParams must
 * run before initParameter builds the form map.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TakeActivity;
import com.sf.store.parse.BillInfoParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 始运单信息获取
 *
 */
public class GetBillInfoNetHelper extends ConnectNetHelper {

	
	private String params;// 参数

	/** GET方法
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/** SET方法
	 * @param params the params to set
	 */
	public void setParams(String params) {
		this.params = params;
	}
	
	/**
	 * The map is created once per helper and returned by every initParameter call.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	public GetBillInfoNetHelper(HeaderInterface headers, Activity activity) {

		super(headers, activity);

		//请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);

		//解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	/**
	 * 请求连接地址
	 */
	@Override
	public String initServerUrl() {
		// The bare API host is used, with no path added.
		return AppHelper.getStoreApiHost();
	}

	/**
	 * 初始化map参数，即post参数
	 */
	@Override
	public HashMap<String, String> initParameter() {
		// This overwrites the previous params value; an unset field goes out as a null entry.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * The activity must be a TakeActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((TakeActivity)activity).onBillInfoGetSuccess((BillInfoParser) obj);
	}

	@Override
	public Object initParser() {
		return new BillInfoParser();
	}

}
