package com.sf.store;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

	/**
	 * Holds the custom location service permission name the app declares.
	 */
	public static final class permission {
		public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";		
	}
}
