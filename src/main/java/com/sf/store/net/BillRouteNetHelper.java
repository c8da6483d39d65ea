/*
 * Configures one route-query call for the ConnectNetHelper base: a POST with JSON parsing, one
 * params form value, a path on UrlsStaticPo.URL, and a BillRouteParser result passed to
 * RouteQueryActivity. Call setParams before the request is built, because initParameter reads the
 * field only at that point.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.RouteQueryActivity;
import com.sf.store.parse.BillRouteParser;
import com.sf.store.util.UrlsStaticPo;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 运单路由查询
 */
public class BillRouteNetHelper extends ConnectNetHelper{

	
	private String params;// 参数
	
	/**
	 * One map per helper, created with the object and refilled on each initParameter call.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();
	
	/**
	 * @param headers
	 * @param activity
	 */
	public BillRouteNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}
	/**
	 * 初始化post请求参数map
	 * @see com.britenix.android.net.ConnectNetHelper#initParameter()
	 */
	@Override
	public HashMap<String, String> initParameter() {
		// A null params is stored as a null value, since HashMap accepts it. The same map instance
		// is overwritten and returned on every call.
		parameter.put("params", params);
		return parameter;
	}

	/**
	 * 返回解析器
	 * @return 解析器
	 * @see com.britenix.android.net.ConnectNetHelper#initParser()
	 */
	@Override
	public Object initParser() {
		return new BillRouteParser();
	}

	/**
	 * @return 请求URL地址
	 * @see com.britenix.android.net.ConnectNetHelper#initServerUrl()
	 */
	@Override
	public String initServerUrl() {
		// The query_route path is appended to UrlsStaticPo.URL rather than to the AppHelper store
		// host.
		return UrlsStaticPo.URL+"query_route";
	}

	/**
	 * The constructor's activity must be a RouteQueryActivity and the result a BillRouteParser, or
	 * the casts throw ClassCastException.
	 */
	@Override
	
	public void requestSuccess(Object arg0) {
		((RouteQueryActivity)activity).initDataSuccess((BillRouteParser)arg0);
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
