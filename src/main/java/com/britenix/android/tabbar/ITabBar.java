package com.britenix.android.tabbar;

import android.widget.ImageView;

/**
 * TabBar接口
 *
 */
public interface ITabBar 
{
	/**
	 * view点击事件
	 */
	void OnClickListener();
	
	/**
	 * 绘制底部点亮的图片
	 */
	void onDrawBottomLightImage();
	
	/**
	 * 绘制购物车数量的背景
	 * @param shopcar_bgs 显示数字的背景背景
	 * @param shopcar_num_view 显示数字的view
	 * @param productNum 商品列表的数据数量
	 */
	void drawShopCarNum(int[] shopcar_bgs, ImageView shopcar_num_view, int productNum);
}
