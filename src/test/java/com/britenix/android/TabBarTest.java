package com.britenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.tabbar.TabBar;
import com.britenix.android.tabbar.TabView;
import com.sf.store.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab bar over its tab views, and its cart badge. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	public static class OtherPage extends PageActivity {
	}

	@Test
	public void shownScreensTabIsLitAndAClickStartsTheOthersScreen() {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		TextView here = new TextView(page);
		TextView there = new TextView(page);
		HashMap<Integer, TabView> tabs = new HashMap<Integer, TabView>();
		tabs.put(1, new TabView(here, PageActivity.class, R.drawable.list_item_normal, R.drawable.list_item_pressed));
		tabs.put(2, new TabView(there, OtherPage.class, R.drawable.list_item_normal, R.drawable.list_item_pressed));
		TabBar bar = new TabBar(page, tabs);
		bar.onDrawBottomLightImage();
		bar.OnClickListener();
		assertEquals(1, AbsInitApplication.LIGHTMODELID);
		assertEquals(R.drawable.list_item_pressed, shadowOf(here.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.list_item_normal, shadowOf(there.getBackground()).getCreatedFromResId());

		here.performClick();
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		there.performClick();
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(OtherPage.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
		assertEquals(2, AbsInitApplication.LIGHTMODELID);
		assertEquals(R.drawable.list_item_pressed, shadowOf(there.getBackground()).getCreatedFromResId());
		assertTrue(page.isFinishing());
	}

	@Test
	public void cartBadgeShowsTheCountAndHidesAtZero() {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		TabBar bar = new TabBar(page, new HashMap<Integer, TabView>());
		ImageView badge = new ImageView(page);
		int[] backgrounds = { R.drawable.welcome, R.drawable.dis_button };
		int side = (int) (33 * page.mDisplayMetrics.scaledDensity);

		bar.drawShopCarNum(backgrounds, badge, 7);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(side, ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth());

		bar.drawShopCarNum(backgrounds, badge, 1200);
		assertEquals(8, ((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth());

		bar.drawShopCarNum(backgrounds, badge, 0);
		assertEquals(View.GONE, badge.getVisibility());
	}
}
