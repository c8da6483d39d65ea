package com.sf.store.util;

public class StringTrans {

	/** 以逗号分隔的每一项各占一行 */
	public static String str2AddLinefeed(String str) {
		return str.replace(",", "\n");
	}
}
