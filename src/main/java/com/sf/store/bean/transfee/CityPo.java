/*
 * A mutable record holding a province or city code and its display name; the same shape as
 * AddressPO, but with setters.
 */
package com.sf.store.bean.transfee;

/**
 * 省市：代码与名称，字段名即应答的键名
 */
public class CityPo {
	private String code;
	private String cityName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
