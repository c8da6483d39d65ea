/*
 * Server base URLs; the host comes from the store.url system property when it is set.
 */
package com.sf.store.util;

public class UrlsStaticPo {

    public static String STATIC_RESOURCE_URL = System.getProperty("store.url", "http://store.example");
    
    public static String URL = STATIC_RESOURCE_URL + "/partner/mgt/service/sf/api/" ;

    public static String ENV = "UTF-8" ;

}
