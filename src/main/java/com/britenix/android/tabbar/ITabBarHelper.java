/*
 * Supplies a TabBar with its two cart badge backgrounds, the view that shows the count, and the
 * map from tab id to TabView.
 */
package com.britenix.android.tabbar;

import android.widget.ImageView;

import java.util.HashMap;

public interface ITabBarHelper 
{
	/**
	 * 告诉TabBar你的购物车数量显示的背景，一个用于三位数以内的数字，一个用于四位数及以上的数字
	 */
	int[] initShopCarNumBgs();
	
	/**
	 * 告诉TabBar你的显示数字的view对象是哪一个
	 */
	ImageView initShopCarNumView();
	
	/**
	 * 告诉TabBar，在哪个Activity下的按钮，都有对应哪些Activity，点击之后跳转哪来
	 * @return TabView 对象
	 */
	HashMap<Integer, TabView> getTabViews();
}
