/*
 * Orders AddressPO objects ascending by their codes' own compareTo; a null code on the left
 * throws.
 */
package com.sf.store.util;

import com.sf.store.bean.AddressPO;

import java.util.Comparator;

/**
 * AddressPO 比较
 */
public class SortByCode implements Comparator<AddressPO>{

	@Override
	public int compare(AddressPO lhs, AddressPO rhs) {
		return lhs.getCode().compareTo(rhs.getCode());
	}

}
