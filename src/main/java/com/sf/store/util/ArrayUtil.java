/*
 * Removes duplicate strings. A null array throws, and null elements are kept once.
 */
package com.sf.store.util;

import java.util.LinkedHashSet;

public class ArrayUtil {

	/** 去重，保留首次出现的顺序 */
	public static String[] arrayUnique(String[] array) {
		return new LinkedHashSet<String>(java.util.Arrays.asList(array)).toArray(new String[0]);
	}
}
