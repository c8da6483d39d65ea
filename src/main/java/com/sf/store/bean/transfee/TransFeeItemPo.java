/*
 * Plain holder for one fee line: a fee category and the sender's and recipient's actual charges,
 * all kept as strings.
 */
package com.sf.store.bean.transfee;

public class TransFeeItemPo {
	// 费用类别
	private String feeType;
	// 寄方实际费用
	private String sFee;
	// 收方实际费用
	private String dFee;

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	/**
	 * Accessor names keep the lower-case d and s of the field names dFee and sFee.
	 */
	public String getdFee() {
		return dFee;
	}

	public void setdFee(String dFee) {
		this.dFee = dFee;
	}

	public String getsFee() {
		return sFee;
	}

	public void setsFee(String sFee) {
		this.sFee = sFee;
	}
}
