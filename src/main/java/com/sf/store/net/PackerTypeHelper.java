/*
 * Looks up package types with a POST that sends one params value to the queryPtype path on
 * UrlsStaticPo.URL, and parses JSON into a PackTypeParser.
 * TransFeeActivity.initSpinnerExpressTypeSuccess receives the result. params must be set before
 * initParameter runs.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.TransFeeActivity;
import com.sf.store.parse.PackTypeParser;
import com.sf.store.util.UrlsStaticPo;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 查询快件包装类型信息
 */
public class PackerTypeHelper extends ConnectNetHelper{

	
	
	
	private String params;// 参数

	
	
	
	
	/**
	 * The map is created once per helper and returned by every initParameter call.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	/**
	 * @param headers
	 * @param activity
	 */
	public PackerTypeHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);

		//请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);

		//解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	/**
	 * 初始化map参数，即post参数
	 */
	@Override
	public HashMap<String, String> initParameter() {
		// Whatever params holds at that moment is stored, including null when setParams was never
		// called.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * 实例化解析器
	 */
	@Override
	public Object initParser() {
		return new PackTypeParser();
	}

	/**
	 * 请求连接地址
	 */
	@Override
	public String initServerUrl() {
		// Like BillRouteNetHelper, this builds on UrlsStaticPo.URL rather than the AppHelper store
		// host.
		return UrlsStaticPo.URL+"queryPtype";
	}

	/**
	 * The activity must be a TransFeeActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object arg0) {
		((TransFeeActivity)activity).initSpinnerExpressTypeSuccess((PackTypeParser)arg0);
	}

	/**
	 * @return Returns the params.
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params The params to set.
	 */
	public void setParams(String params) {
		this.params = params;
	}

}
