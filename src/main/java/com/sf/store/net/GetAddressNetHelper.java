/*
 * Fetches address lists with a GET to the store getAddress path, sending store_id, user_id,
 * province_id and city_id, and parses JSON into an AddressParser. The same helper serves the
 * province, city and district steps. The caller sets type to one of the three constants so that
 * requestSuccess knows which StoreInfoActivity callback gets the result. Set the IDs and type
 * before the request is built.
 */
package com.sf.store.net;

import android.app.Activity;

import com.sf.store.activity.StoreInfoActivity;
import com.sf.store.parse.AddressParser;
import com.sf.store.util.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class GetAddressNetHelper extends ConnectNetHelper {

	/**
	 * These start as "" rather than null, so a province request sends empty province_id and
	 * city_id values until the setters are called.
	 */
	private String province_id ="";
	private String city_id ="";
	/**
	 * These default to null and are sent as null entries if never set.
	 */
	private String user_id;
	private String store_id;
	/**
	 * This selects the callback in requestSuccess and is not sent to the server.
	 */
	private String type;
	private HashMap<String,String> parameter =new HashMap<String,String>();
	
	/**
	 * These constants are the values type is compared against, so a type set to any other string
	 * matches none of them.
	 */
	public final static String GET_PROVINCE = "GET_PROVINCE";
	public final static String GET_CITY = "GET_CITY";
	public final static String GET_DISTRICT = "GET_DISTRICT";
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * 
	 * @param headerIF
	 * @param activity
	 */
	public GetAddressNetHelper(HeaderInterface headerIF, Activity activity) {
		super(headerIF, activity);
		
		// 设置请求方式
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		
		//设置解析器
		setParseType(ParserFactory.PARSER_TYPE_JSON);	
	}

	@Override
	public String initServerUrl() {
		// The path is appended directly, so the host string must end with the separator this path
		// expects.
		return AppHelper.getStoreApiHost() + "store/baseinfo/getAddress";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// All four keys are written on each call, so the reused map never keeps stale keys, only
		// values that are replaced in place.
		parameter.put("store_id", store_id);
		parameter.put("user_id", user_id);
		parameter.put("province_id", province_id);
		parameter.put("city_id", city_id);
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Calling equals on the constant means a null type is safe. If type is null or unmatched,
		// no branch runs and the result is silently dropped, for example type "GET_STREET" calls
		// nothing.
		if (GET_PROVINCE.equals(type)) {
			((StoreInfoActivity)activity).onProvinceGetSuccess((AddressParser) obj);
		} else if (GET_CITY.equals(type)) {
			((StoreInfoActivity)activity).onCityGetSuccess((AddressParser) obj);
		} else if (GET_DISTRICT.equals(type)) {
			((StoreInfoActivity)activity).onDistrictGetSuccess((AddressParser) obj);
		}
	}

	@Override
	public Object initParser() {
		return new AddressParser();
	}

}
