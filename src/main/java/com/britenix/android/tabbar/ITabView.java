package com.britenix.android.tabbar;

/**
 * 控制自定义view
 *
 */
public interface ITabView 
{
}
