/*
 * Plain holder for a packaging type: a code, a display name and a maximum weight, all strings.
 */
package com.sf.store.bean.transfee;

public class PackerTypePo {
	private String typecode;
	private String typename;
	private String max_weight;

	public PackerTypePo() {
		super();
	}

	/**
	 * Arguments come in the order typename, typecode, max_weight, which differs from the order
	 * used in toString.
	 */
	public PackerTypePo(String typename, String typecode, String max_weight) {
		super();
		this.typename = typename;
		this.typecode = typecode;
		this.max_weight = max_weight;
	}

	@Override
	public String toString() {
		StringBuffer strB = new StringBuffer();
		strB.append("{");
		strB.append("\"typecode\":" + "\"" + this.typecode + "\"" + ",");
		strB.append("\"typename\":" + "\"" + this.typename + "\"" + ",");
		strB.append("\"max_weight\":" + "\"" + this.max_weight + "\"");
		strB.append("}");
		return strB.toString();
	}

	public String getMax_weight() {
		return max_weight;
	}

	public void setMax_weight(String max_weight) {
		this.max_weight = max_weight;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypecode() {
		return typecode;
	}

	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}

}
