package com.britenix.android.menu;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Implementations build the options menu and attach the listener for its items.
 */
public interface IMenuHepler {
	/**
	 * 初始化菜单
	 * @param menu
	 */
	public void initMenu(Menu menu);
	/**
	 * 初始化菜单Item监听
	 * @param menuItem
	 */
	public void initMenuListener(MenuItem menuItem);
}
