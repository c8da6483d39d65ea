/*
 * Builds a POST request whose JSON reply is read by AddressSkssParser, looking up address lists at
 * one of three endpoints and passing the result back to a TransFeeActivity. The caller sets params
 * and flg through the setters before the request, plus w and index or v as the callback needs. flg
 * picks both the URL in initServerUrl and the callback in requestSuccess, so it should stay the
 * same between those two calls.
 */
package com.sf.store.net;

import android.app.Activity;
import android.view.View;

import com.sf.store.activity.TransFeeActivity;
import com.sf.store.parse.AddressSkssParser;
import com.sf.store.util.UrlsStaticPo;
import com.sf.store.widget.WheelView;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class QueryAddressHelper extends ConnectNetHelper {
	private WheelView w;
	/**
	 * The map is reused across requests; initParameter overwrites its single params key each time
	 * rather than adding new entries.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();
	private  String params;
	private String flg;// t 区, c 市, 其他 省
	private View v;//area
	private int index;//省的索引

	public QueryAddressHelper(HeaderInterface apiHeaderProvider,
			Activity activity) {
		super(apiHeaderProvider, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSER_TYPE_JSON);

	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("params", params);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new AddressSkssParser();
	}

	@Override
	public String initServerUrl() {
		String url=null;
		// Comparing with the literal first keeps a null flg from throwing: null matches neither
		// branch and yields the province endpoint.
		if("t".equals(flg)){
			url=UrlsStaticPo.URL+"queryTown";
		}else if("c".equals(flg)){
			url=UrlsStaticPo.URL+"queryCity";
		}else{
			url=UrlsStaticPo.URL+"queryProvice";
		}
		
		return url;
	}

	@Override
	public void requestSuccess(Object arg) {
		// Only c goes to the city callback, together with w and index; every other flg, null
		// included, goes to initProvinceDataSuccess with v. The cast throws ClassCastException if
		// the helper was built with any other activity.
		if("c".equals(flg)){
		((TransFeeActivity) activity).initCityDataSuccess((AddressSkssParser) arg,
					w,index);
		}else{
			((TransFeeActivity) activity).initProvinceDataSuccess((AddressSkssParser) arg,v);	
		}
		
	}
	
	
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getFlg() {
		return flg;
	}

	public void setFlg(String flg) {
		this.flg = flg;
	}

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

	public WheelView getW() {
		return w;
	}

	public void setW(WheelView w) {
		this.w = w;
	}


	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
