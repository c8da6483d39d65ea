/*
 * A read-only region record; no code here sets the code or name.
 */
package com.sf.store.bean;

/**
 * 地区：代码与名称，字段名即应答的键名
 */
public class AddressPO {
	private String code;
	private String cityName;

	public String getCode() {
		return code;
	}

	public String getCityName() {
		return cityName;
	}
}
