/*
 * Fetches province, city or town lists for a ServiceScopeActivity, choosing the endpoint and the
 * result callback from flg. Before the request the caller sets params and flg, plus w and index
 * for city or town lookups or v for province lookups. initServerUrl and requestSuccess both read
 * flg, so changing it between them would route a reply to a handler for a different list. Unlike
 * QueryAddressHelper, a t flag here has its own town callback.
 */
package com.sf.store.net;

import android.app.Activity;
import android.view.View;

import com.sf.store.activity.ServiceScopeActivity;
import com.sf.store.parse.AddressSkssParser;
import com.sf.store.util.UrlsStaticPo;
import com.sf.store.widget.WheelView;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ServiceScopeAddressNetHelper extends ConnectNetHelper {
	private WheelView w;
	private HashMap<String, String> parameter = new HashMap<String, String>();
	private String params;
	private String flg;// t 区, c 市, 其他 省
	private View v;// area
	private int index;// 省的索引

	public ServiceScopeAddressNetHelper(HeaderInterface apiHeaderProvider,Activity activity) {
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
		// Literal-first equals means a null flg falls through to the province endpoint instead of
		// throwing.
		String url = null;
		if ("t".equals(flg)) {
			url = UrlsStaticPo.URL + "queryTown";
		} else if ("c".equals(flg)) {
			url = UrlsStaticPo.URL + "queryCity";
		} else {
			url = UrlsStaticPo.URL + "queryProvice";
		}

		return url;
	}

	@Override
	public void requestSuccess(Object arg) {
		// Town and city replies both go out with w and index, while the province branch, taken for
		// null or any unmatched flg, uses v. If the matching setter was never called, the callback
		// receives a null view. The activity must be a ServiceScopeActivity, or the cast throws
		// ClassCastException.
		if ("t".equals(flg)) {
			((ServiceScopeActivity) activity).initTownDataSuccess(
					(AddressSkssParser) arg, w, index);
		} else if ("c".equals(flg)) {
			((ServiceScopeActivity) activity).initCityDataSuccess(
					(AddressSkssParser) arg, w, index);
		} else {
			((ServiceScopeActivity) activity).initProvinceDataSuccess(
					(AddressSkssParser) arg, v);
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
