/*
 * Copies a list's non-null items into a new ArrayList, leaving the input unchanged.
 */
package com.sf.store.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {

	/** 去掉空元素，返回新的可修改列表 */
	public static <T> List<T> removeListNullItem(List<T> list) {
		List<T> result = new ArrayList<T>();
		for (T item : list) {
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}
}
