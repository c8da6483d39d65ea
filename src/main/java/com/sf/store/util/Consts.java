/*
 * Shared constants: service-content codes, region-level keys, the tags that mark where address
 * data came from, the region query URLs built on UrlsStaticPo.URL, and the APK folder on external
 * storage.
 */
package com.sf.store.util;

import android.os.Environment;

public class Consts {

	/**服务内容为1*/
	public static final String SERVICE_CONTENT_ONE = "1";
	
	/**服务内容为2*/
	public static final String SERVICE_CONTENT_TWO= "2";
	
	/**服务内容为3*/
	public static final String SERVICE_CONTENT_THREE = "3";
	
	/**显示省下面的 个数*/
	public static final int SHOW_PROVINCE_COUNT = 1;
	/**显示市下面的 个数*/
	public static final int SHOW_CITY_COUNT = 1;
	/**显示区县下面的 个数*/
	public static final int SHOW_PREFECTURE_COUNT = 1;
	
	/**发布时改成XXXX_release*/
	public static String APPLICATION_NAME = "store_release";
	public static String PROVINCE  = "province";
	public static String CITY = "city";
	public static String PREFECTURE = "prefecture";
	
	/**
	 * Source tags that DataTask passes to the address parser: "sd" for the cached file and "net"
	 * for a server response.
	 */
	public static String DATA_RESOURCE_NET = "net";
	public static String DATA_RESOURCE_SD = "sd";
	
	public static String ALIQUOT  = "aliquot";
	public static String NOT_ALIQUOT = "not_aliquot";
	
	public static int SHOW_LEVEL = 2;
	public static String INIT_PARENT_CODE = "0";
	
	/**查询区域相关信息URL*/
	public static String QUERY_PROVINCE_URL = UrlsStaticPo.URL + "queryProvice";
	/**
	 * These fields are static but not final, so they are built once when the class loads; changing
	 * UrlsStaticPo.URL later does not change them.
	 */
	public static String QUERY_CITY_URL = UrlsStaticPo.URL + "queryCity";
	public static String QUERY_PREFECTURE_URL = UrlsStaticPo.URL + "queryTown";
	
	/**APK路径*/
	public static String APK_URL = Environment.getExternalStorageDirectory().getPath() + "/store";
}
