/*
 * Builds the save-store-info POST. Each setter puts one form field into a map, and initParameter
 * returns that map as is. The URL is the updateStoInfo path under the store API host, and the JSON
 * reply is parsed into UpdateStoreInfoParser and passed to StoreInfoActivity.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.StoreInfoActivity;
import com.sf.store.parse.UpdateStoreInfoParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 保存门店信息，明文表单提交
 */
public class UpdateStoreInfoNetHelper extends ConnectNetHelper {

	/**
	 * Only fields whose setter was called are sent. Calling a setter again replaces its value, and
	 * the map lasts as long as this helper, so reusing a helper resends earlier fields.
	 */
	private HashMap<String,String> parameter =new HashMap<String,String>();

	public void setUser_id(String user_id) {
		parameter.put("user_id", user_id);
	}

	public void setStore_id(String store_id) {
		parameter.put("store_id", store_id);
	}

	public void setProvince_id(String province_id) {
		parameter.put("province_id", province_id);
	}

	public void setCity_id(String city_id) {
		parameter.put("city_id", city_id);
	}

	public void setCounty_id(String county_id) {
		parameter.put("county_id", county_id);
	}

	public void setAddress(String address) {
		parameter.put("address", address);
	}

	public void setContact(String contact) {
		parameter.put("contact", contact);
	}

	public void setContact_tel(String contact_tel) {
		parameter.put("contact_tel", contact_tel);
	}

	public void setService_time(String service_time) {
		parameter.put("service_time", service_time);
	}

	/**
	 * Latitude and longitude are sent as strings, already formatted by the caller.
	 */
	public void setLat(String lat) {
		parameter.put("lat", lat);
	}

	public void setLng(String lng) {
		parameter.put("lng", lng);
	}

	public UpdateStoreInfoNetHelper(HeaderInterface headerIF, Activity activity) {
		super(headerIF, activity);

		// 设置请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);

		// 设置解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getStoreApiHost() + "store/baseinfo/updateStoInfo";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the live map, not a copy, so later setter calls still change what it holds.
		return parameter;
	}

	/**
	 * The cast requires the helper to have been created from StoreInfoActivity.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((StoreInfoActivity)activity).onUpdateStoreInfoSuccess((UpdateStoreInfoParser) obj);
	}

	@Override
	public Object initParser() {
		return new UpdateStoreInfoParser();
	}

}
