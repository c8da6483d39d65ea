/*
 * Sets up a normal pickup request as a JSON-parsed POST to the store API host. The parsed
 * TakeParser is handed to TakeActivity. The caller sets params before the request runs, and it is
 * sent as the single form field "params".
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TakeActivity;
import com.sf.store.parse.TakeParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 正常取件
 *
 */
public class TakeNetHelper extends ConnectNetHelper {

	private String params;// 参数

	public void setParams(String params) {
		this.params = params;
	}

	private HashMap<String,String> parameter =new HashMap<String,String>();

	public TakeNetHelper(HeaderInterface headers, Activity activity) {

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
		// Posts to the bare host, with no path appended.
		return AppHelper.getStoreApiHost();
	}

	/**
	 * 初始化map参数，即post参数
	 */
	@Override
	public HashMap<String, String> initParameter() {
		// If setParams was never called, the field is put with a null value.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * The cast means this helper works only when it was created from TakeActivity.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((TakeActivity)activity).onTakeSuccess((TakeParser) obj);
	}

	@Override
	public Object initParser() {
		return new TakeParser();
	}

}
