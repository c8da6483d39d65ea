/*
 * Plain data holder for a delivery-scope check result. It carries codes and names for the
 * recipient's delivery center and collection point, the sender's business-area code and name, and
 * one boolean flag. Values are only set and read through accessors; nothing is validated or
 * derived here.
 */
package com.sf.store.bean.servicescope;

/**
 * 功能描述:查询派送校验
 */
public class ServiceScopePo {
	/**
	 * 收件人邮编服务范围(派送运营中心)
	 */
	private String deliver;
	/**
	 * 收件人快件揽件中心(收件网点)
	 */
	private String consignee;
	// 未押运
	private boolean bool;
	/**
	 * 发件人业务区名称
	 */
	private String dist_cn_name;
	/**
	 * 发件人业务区代码
	 */
	private String dist_code;
	/**
	 * 收件人快件揽件中心名称(收件人网点名称)
	 */
	private String consignee_name;
	/**
	 * 收件人邮编服务范围名称(派送运营中心名称)
	 */
	private String deliver_name;

	/**
	 * The flag is false until setBool is called.
	 */
	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	/**
	 * Accessors keep the underscore spelling of their fields, for example getDist_code and
	 * getConsignee_name.
	 */
	public String getDist_code() {
		return dist_code;
	}

	public void setDist_code(String dist_code) {
		this.dist_code = dist_code;
	}

	public String getDist_cn_name() {
		return dist_cn_name;
	}

	public void setDist_cn_name(String dist_cn_name) {
		this.dist_cn_name = dist_cn_name;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getDeliver_name() {
		return deliver_name;
	}

	public void setDeliver_name(String deliver_name) {
		this.deliver_name = deliver_name;
	}

}
