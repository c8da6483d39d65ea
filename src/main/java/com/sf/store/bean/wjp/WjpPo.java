/*
 * Holds a type and example string pair, set either through the two-argument constructor or the
 * setters, and renders the pair as a one-object JSON-style string in toString.
 */
package com.sf.store.bean.wjp;

public class WjpPo {
	private String type ;
	private String example ;

	public WjpPo() {
		
	}

	public WjpPo(String type,String example) {
		this.type = type;
		this.example = example;
	}
	/**
	 * @return  JSON 格式的 type 与 example
	 */
	@Override
	public String toString() {
		// Values go in verbatim: type "A" and example "B" give {"type":"A","example":"B"}, and a
		// null field prints as "null" inside the quotes.
		StringBuffer strB = new StringBuffer();
		strB.append("{");
		strB.append("\"type\":\"" + this.type + "\",");
		strB.append("\"example\":\"" + this.example + "\"");
		strB.append("}");
		return strB.toString() ;
	}
	
	
	public String gettype() {
		return type;
	}
	public void settype(String type) {
		this.type = type;
	}
	public String getExample() {
		return example;
	}
	public void setExample(String example) {
		this.example = example;
	}

}
