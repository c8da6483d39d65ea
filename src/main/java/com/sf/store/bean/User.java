/*
 * A mutable holder for the logged-in user's ids and location, with plain getters and setters and
 * no validation.
 */
package com.sf.store.bean;

/**
 * 登录的用户
 */
public class User {
	private String userId;
	private String storeId;
	private String serviceContent;
	/**
	 * Province and city are each stored as an id and a display name; callers must keep each pair
	 * in step, because nothing here checks that they match.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
