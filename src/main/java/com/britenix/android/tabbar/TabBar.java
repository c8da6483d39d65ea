/*
 * Drives a bottom tab bar for one activity: it draws the cart count badge, wires each tab to open
 * its target activity, and highlights the current tab. The highlighted tab id is kept in the
 * static AbsInitApplication.LIGHTMODELID, so it is shared across activities.
 * onDrawBottomLightImage sets it by matching the running activity's class, and a tab click sets it
 * before switching activities. Both paths first reset every tab to its normal background, then
 * apply the selected image to one tab.
 */
package com.britenix.android.tabbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.LogPrinter;

import java.util.HashMap;
import java.util.Iterator;

public class TabBar implements ITabBar
{
	HashMap<Integer, TabView> tabViews;
	
	BaseActivity context;

	
	public TabBar(BaseActivity context, HashMap<Integer, TabView> tabViews)
	{
		this.tabViews = tabViews;
		 
		this.context = context;
	}
	
	@Override
	public void drawShopCarNum(int[] shopcar_bgs, ImageView shopcar_num_view,
			int productNum) {
		// Both badge resources must be nonzero ids; otherwise nothing is drawn and the view keeps
		// its previous image.
		if(shopcar_num_view == null || shopcar_bgs == null || shopcar_bgs.length < 2
				|| shopcar_bgs[0] == 0 || shopcar_bgs[1] == 0) //有背景没装载进来
		{
			LogPrinter.debugError("没有初始化购物车数量背景图,需调用ITabBarHelper接口类实现initShopCarNumBgs接口和initShopCarNumView接口");
			return;
		}
		
		SharedPreferences shoppingCarShared = context.getSharedPreferences(AbsTabBarHelper.SHOPCARNUMTABLE, Context.MODE_PRIVATE);

		float startWidth = 0; //开始文字X轴
		// Offsets are in scaled pixels. For example, at scaledDensity 2: 123 starts at x 12, 45 at
		// x 18, and 5 at 13*2-2 = 24, which is drawn at 27 with baseline y 36.
		if(productNum >= 100 && productNum < 1000) //百位显示
		{
			startWidth = 6*context.mDisplayMetrics.scaledDensity;
		}
		else if(productNum >= 10 && productNum < 100) //十位显示
		{
			startWidth = 9*context.mDisplayMetrics.scaledDensity;
		}
		else//个位显示
		{
			startWidth = 13*context.mDisplayMetrics.scaledDensity 
					- 2;
		}
		
		float startHeight = 18*context.mDisplayMetrics.scaledDensity;

		Bitmap mBitmap = null;//填充数据的图片
		Bitmap resultBitmap = null;//最终的bitmap
		
		// Counts below 1000, including negative ones, use the first background on a square bitmap
		// 33 scaled pixels wide. Larger counts take the second background's own width.
		if(productNum < 1000) //三位数以内
		{
			mBitmap = ((BitmapDrawable)context.getResources().getDrawable(
					shopcar_bgs[0])).getBitmap();
			resultBitmap = Bitmap.createBitmap(
					(int)(33*context.mDisplayMetrics.scaledDensity), 
					(int)(33*context.mDisplayMetrics.scaledDensity), 
					Config.ARGB_8888);		
		}
		else if(productNum >= 1000) //四位数及以上
		{
			mBitmap = ((BitmapDrawable)context.getResources().getDrawable(
					shopcar_bgs[1])).getBitmap();
			resultBitmap = Bitmap.createBitmap(
					mBitmap.getWidth(), 
					(int)(33*context.mDisplayMetrics.scaledDensity), 
					Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(mBitmap, 0, 0,null);//画入背景
		
		Paint photoPaint = new Paint(); //建立画笔
		photoPaint.setAntiAlias(true);
		photoPaint.setFakeBoldText(true);
		photoPaint.setTextSize(12*context.mDisplayMetrics.scaledDensity);
		photoPaint.setARGB(255, 255, 255, 255);
		
		// Single digits get 3 more pixels of x offset. Counts of 1000 or more, and counts of zero
		// or below, are drawn 2 pixels higher.
		if(productNum > 0 && productNum < 10)
		{
			canvas.drawText(productNum + "", startWidth +3, startHeight, photoPaint);
		}
		else if(productNum < 1000 && productNum >= 10)
		{
			canvas.drawText(productNum + "", startWidth, startHeight, photoPaint);
		}
		else
		{
			canvas.drawText(productNum + "", startWidth,
					startHeight - 2 , photoPaint);
		}
		shopcar_num_view.setImageBitmap(resultBitmap);
		// A zero count is still drawn, but the view is hidden with GONE.
		if(productNum == 0)
		{
			shopcar_num_view.setVisibility(View.GONE);
		}
		else
		{
			shopcar_num_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void OnClickListener() 
	{
		// Each listener captures only the tab id and looks the TabView up in the map at click
		// time. A click on the tab of the current activity does nothing.
		Iterator iterator = tabViews.keySet().iterator();
		while(iterator.hasNext())
		{
			final int modelId = (Integer) iterator.next();
			tabViews.get(modelId).getTabView().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if(!context.getClass().equals(tabViews.get(modelId).getActivity())) //点击的view不是自己
					{
						AbsInitApplication.LIGHTMODELID = modelId;
						
						changeImageToNormal(); //其他图片恢复
						tabViews.get(modelId).getTabView().setBackgroundResource(
								tabViews.get(modelId).getSelectedImage());

						Intent intent = new Intent();
						
						intent.setClass(context, tabViews.get(modelId).getActivity());
						// REORDER_TO_FRONT brings an existing instance of the target forward
						// instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						
						context.startActivity(intent);
						// The current activity is finished unless its mIsTop flag is set.
						if(!context.mIsTop)
						{
							context.finish();
						}
						
						AbsInitApplication.BackKeyCount = 0;
					}
				}
			});
		}
	}

	@Override
	public void onDrawBottomLightImage() 
	{
		if(tabViews != null && tabViews.size() > 0)
		{
			Iterator iterator = tabViews.keySet().iterator();
			while(iterator.hasNext())
			{
				final int modelId = (Integer) iterator.next();
				
				// If several tabs map to the current activity class, the last one in HashMap order
				// wins. If none match, the id from an earlier click is kept.
				if(context.getClass().equals(tabViews.get(modelId).getActivity()))
				{
					AbsInitApplication.LIGHTMODELID = modelId;
				}
			}
			// When the shared id is not a key of this map, no background is changed.
			if(tabViews.get(AbsInitApplication.LIGHTMODELID) != null)
			{
				changeImageToNormal();
				
				tabViews.get(AbsInitApplication.LIGHTMODELID).getTabView().setBackgroundResource(
						tabViews.get(AbsInitApplication.LIGHTMODELID).getSelectedImage());
			}
		}
	}
	
	/**
	 * 将所有图片恢复
	 */
	public void changeImageToNormal()
	{
		// Resets every tab, including the one about to be highlighted.
		Iterator iterator = tabViews.keySet().iterator();
		while(iterator.hasNext())
		{
			final int modelId = (Integer) iterator.next();
			
			tabViews.get(modelId).getTabView().setBackgroundResource(
					tabViews.get(modelId).getNormalImage());
		}
	}
}
