package com.sf.store.util;

public class TextUtil {

	/** null或只有空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
