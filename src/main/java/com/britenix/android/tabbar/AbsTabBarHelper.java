/*
 * Holds the SharedPreferences file name and the key used for the cart count.
 */
package com.britenix.android.tabbar;

/**
 * Tabbar帮助类
 *
 */
public abstract class AbsTabBarHelper implements ITabBarHelper
{
	public static final String SHOPCARNUMTABLE = "shopcarNumTable"; //SharedPreferences文件的名字
	public static String SHOPCARTNUM = "shopcarNum"; //shopcar名字
}
