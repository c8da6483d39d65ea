/*
 * Describes one tab: its clickable view, the activity class it opens, and the drawable ids for its
 * normal and selected backgrounds. The fields are set only by the constructor and exposed through
 * getters.
 */
package com.britenix.android.tabbar;

import android.view.View;

public class TabView implements ITabView
{
	protected View mTabView;
	protected Class<?> mClass;
	protected int normalImage;
	protected int selectedImage;
	
	public TabView(View tabView, Class<?> activity, int normalImage, int selectedImage)
	{
		this.mTabView = tabView;
		this.mClass = activity;
		this.normalImage = normalImage;
		this.selectedImage = selectedImage;
	}
	
	public View getTabView()
	{
		return mTabView;
	}
	
	public int getNormalImage()
	{
		return normalImage;
	}

	/**
	 * 选中图片
	 */
	public int getSelectedImage()
	{
		return selectedImage;
	}
	public Class<?> getActivity()
	{
		return mClass;
	}
}
