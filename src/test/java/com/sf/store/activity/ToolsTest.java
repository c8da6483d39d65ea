/*
 * Robolectric tests for the freight-quote screen, TransFeeActivity, and for the prohibited-items
 * tabs. The quote screen's region picker is a PopupWindow held in the activity's private field
 * popupWindow, which the static helpers read by reflection to reach its province and city
 * WheelViews, read or drag them, and tap its confirm button. Changing the province loads that
 * province's cities through a request, so tests wait with Waits.requestDone before reading the
 * city wheel. rows reads a ListView through its adapter, which serves both the price list and the
 * item lists.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;
import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Freight quote and prohibited items. */
public class ToolsTest extends AppTest {

	/** Taps a region label and waits for the popup and the cities of its starting province. */
	static WheelView[] openPopup(BaseActivity activity, int label) {
		activity.findViewById(label).performClick();
		Waits.requestDone(activity);
		// getField throws if the activity has no field named popupWindow, so these helpers work
		// only on screens that keep the popup in that field.
		View content = ((PopupWindow) ReflectionHelpers.getField(activity, "popupWindow")).getContentView();
		return new WheelView[] { content.findViewById(R.id.countryTemp), content.findViewById(R.id.cityTemp) };
	}

	static boolean popupShowing(Activity activity) {
		return ((PopupWindow) ReflectionHelpers.getField(activity, "popupWindow")).isShowing();
	}

	/**
	 * Taps the popup's nextID button without waiting; callers wait themselves when the tap sends a
	 * request.
	 */
	static void confirm(Activity activity) {
		((PopupWindow) ReflectionHelpers.getField(activity, "popupWindow")).getContentView().findViewById(R.id.nextID).performClick();
	}

	/** The text the wheel shows as its current item. */
	static String current(WheelView wheel) {
		// The middle visible child counts as the current item: with 5 children, that is index 2.
		View item = wheel.getChildAt(wheel.getChildCount() / 2);
		// A wheel row is either a TextView itself or a layout holding a country_name TextView.
		return ((TextView) (item instanceof TextView ? item : item.findViewById(R.id.country_name))).getText().toString();
	}

	/** Drags the wheel by a finger over the given number of items, upward for positive counts. */
	static void drag(WheelView wheel, int items) {
		// The finger starts at y 300 px and moves items × 40 dp, converted by the display density.
		// For example, at density 1.5 with items -1, to = 300 + 60 = 360, a downward drag.
		float y = 300, to = y - items * 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down, move and up events fall at 0, 50 and 100 ms, all at x 10, so the wheel sees one
		// continuous drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** The texts of a list's rows, a row's texts joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A null adapter gives an empty list; the adapter is checked on every pass through the
		// loop.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each index, so rows
			// outside the visible area are read too.
			View row = list.getAdapter().getView(i, null, list);
			// Price rows are plain TextViews. Item rows join their wjpType and wjpExample texts,
			// as in 枪支弹药|仿真枪、子弹、管制刀具.
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.wjpType)).getText() + "|" + ((TextView) row.findViewById(R.id.wjpExample)).getText());
		}
		return rows;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static TransFeeActivity transFee() {
		// setup takes the screen through create, start and resume; the wait then covers the
		// requests it sends on opening.
		TransFeeActivity fee = Robolectric.buildActivity(TransFeeActivity.class).setup().get();
		Waits.requestDone(fee);
		return fee;
	}

	@Test
	public void quoteFromTheLoginCityToACityPickedInTheWheels() {
		loggedIn("store01");
		TransFeeActivity fee = transFee();
		// The source city comes from the store01 login; the next test has no login and starts with
		// no source.
		assertEquals("广东省/深圳市", text(fee, R.id.sourceCity));
		Spinner types = fee.findViewById(R.id.spinner1);
		assertEquals(3, types.getCount());
		assertEquals("包裹", types.getSelectedItem());

		WheelView[] wheels = openPopup(fee, R.id.destCity);
		assertEquals("广东省", current(wheels[0]));
		// The city wheel opens on the placeholder at index 0, so index 1 is the first real city.
		assertEquals("请选择...", current(wheels[1]));
		// A real finger drag changes the province, and the wait lets its city list arrive before
		// the city wheel is set.
		drag(wheels[0], -1);
		Waits.requestDone(fee);
		assertEquals("湖南省", current(wheels[0]));
		wheels[1].setCurrentItem(1);
		assertEquals("长沙市", current(wheels[1]));
		confirm(fee);
		// Confirming closes the popup and writes province/city into the tapped label.
		assertFalse(popupShowing(fee));
		assertEquals("湖南省/长沙市", text(fee, R.id.destCity));

		((EditText) fee.findViewById(R.id.editWeightId)).setText("2.5");
		fee.findViewById(R.id.queryId).performClick();
		Waits.requestDone(fee);
		List<String> prices = new ArrayList<String>();
		prices.add("标准快递 寄付:40      到付:44");
		prices.add("经济快递 寄付:30      到付:34");
		// Rows must match exactly, including the run of spaces between the prepaid and collect
		// prices.
		assertEquals(prices, rows(fee.findViewById(R.id.listPrice)));
	}

	@Test
	public void aTypeOtherThanTheFirstLocksTheWeightAndTypingIsTrimmed() {
		TransFeeActivity fee = transFee();
		Spinner types = fee.findViewById(R.id.spinner1);
		EditText weight = fee.findViewById(R.id.editWeightId);
		// Selection callbacks are posted to the main looper, so idle runs them. Type 1 fixes the
		// weight at 0.5 and disables the field.
		types.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.5", weight.getText().toString());
		assertFalse(weight.isEnabled());
		types.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(weight.isEnabled());

		// The weight filter keeps at most four integer digits and one decimal: 12345 becomes 1234
		// and 12.34 becomes 12.3. A trailing point is kept, so typing can go on.
		weight.setText("12345");
		assertEquals("1234", weight.getText().toString());
		weight.setText("12.34");
		assertEquals("12.3", weight.getText().toString());
		weight.setText("12.");
		assertEquals("12.", weight.getText().toString());
	}

	@Test
	public void missingChoicesToastAndTheFirstWheelEntryIsRefused() {
		TransFeeActivity fee = transFee();
		// Without a login the source is empty, so the query stops at the first missing choice.
		fee.findViewById(R.id.queryId).performClick();
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

		WheelView[] wheels = openPopup(fee, R.id.sourceCity);
		// Confirming while the city wheel is on the placeholder is refused.
		confirm(fee);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		// Picks city 2 and then a new province. A confirm before that province's cities arrive is
		// still refused, so the old city index is not carried over.
		wheels[1].setCurrentItem(2);
		wheels[0].setCurrentItem(1);
		// confirmed before the cities of the new province arrive
		ShadowToast.reset();
		confirm(fee);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		Waits.requestDone(fee);
		// Once the cities have loaded, the city wheel is back on the placeholder.
		assertEquals("请选择...", current(wheels[1]));
		ShadowToast.reset();
		confirm(fee);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		wheels[1].setCurrentItem(1);
		confirm(fee);
		assertEquals("北京市/北京市", text(fee, R.id.sourceCity));

		fee.findViewById(R.id.queryId).performClick();
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		openPopup(fee, R.id.destCity);
		confirm(fee);
		// The destination popup, confirmed at once, takes the province and city of the last pick.
		assertEquals("北京市/北京市", text(fee, R.id.destCity));
		fee.findViewById(R.id.queryId).performClick();
		assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());

		// A type the price rules do not cover gets the server's refusal.
		server.data().prices.removeIf(price -> price.type.equals("3"));
		((Spinner) fee.findViewById(R.id.spinner1)).setSelection(2);
		// idle runs the selection callback for type 2, whose price rules were just removed from
		// the server.
		shadowOf(Looper.getMainLooper()).idle();
		fee.findViewById(R.id.queryId).performClick();
		// This refusal arrives as a dialog message rather than a toast.
		assertEquals("没有这种包装的价格", Dialogs.message());
	}

	@Test
	public void eachProhibitedItemsTabListsItsType() {
		WeiJinPingTabActivity tabs = Robolectric.buildActivity(WeiJinPingTabActivity.class).setup().get();
		// Each pair is a tab's tag and the first row its list must show.
		String[][] firstRows = { { "违法品", "枪支弹药|仿真枪、子弹、管制刀具" }, { "违规品", "活体动物|猫、狗、鸟类" } };
		for (String[] tab : firstRows) {
			// Robolectric's TabHost does not start a tab's screen: it is started from the tab's intent.
			WeiJinPingActivity items = Screens.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab[0])).getContentAsIntent());
			// The item list comes from a request, so the test waits before reading it.
			Waits.requestDone(items);
			List<String> rows = rows(items.findViewById(R.id.listWjp));
			assertEquals(3, rows.size());
			assertEquals(tab[1], rows.get(0));
		}
	}
}
