/*
 * Holds a wjpType and a wjpExample string pair through plain getters and setters, with no
 * validation; both fields start as null.
 */
package com.sf.store.bean.wjp;

public class WjpItemPo {
	private String wjpType;//问件类型
	private String wjpExample;//举例
	public String getWjpType() {
		return wjpType;
	}
	public void setWjpType(String wjpType) {
		this.wjpType = wjpType;
	}
	public String getWjpExample() {
		return wjpExample;
	}
	public void setWjpExample(String wjpExample) {
		this.wjpExample = wjpExample;
	}
	

}
