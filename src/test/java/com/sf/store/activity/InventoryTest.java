/*
 * Drives the inventory screens under Robolectric against the stub server that `server` reaches,
 * logged in as a store account. `tab()` selects a tab, starts that tab's intent and waits for its
 * list request. `rows()` renders every adapter row and writes out only the seeded waybills, those
 * whose spaced number starts with 600 000 000. Each one becomes its number, its state and its
 * visible action labels, so one string comparison checks contents, order and actions together. The
 * tests compare those strings per tab, per period and per filter, follow each action's started
 * intent, and finish a courier pick-up through its result dialog.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** The inventory lists by state and period, their rows' actions, and the screens that only show a layout. */
public class InventoryTest extends AppTest {

	/**
	 * The list screen a tab of the inventory hosts, started from the tab's intent. Robolectric's
	 * TabActivity keeps the tabs' intents without starting them, so the test starts them as the
	 * tab would.
	 */
	private static WaitingTakeActivity tab(InventoryActivity inventory, int index) {
		TabHost host = inventory.getTabHost();
		// The tab must be made current first, because the shadow below reports only the current
		// tab's spec; index 0, 1 and 2 are used by the tests.
		host.setCurrentTab(index);
		// The tab's content intent is kept on the spec's shadow, so the spec has to be extracted
		// before the intent can be read.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
		WaitingTakeActivity tab = Screens.start(spec.getContentAsIntent());
		// The list loads through a request, so waiting here means `rows()` sees the loaded adapter
		// rather than an empty one.
		Waits.requestDone(tab);
		return tab;
	}

	/** The rows of this test's seeded waybills: number, state and the actions shown. */
	private static String rows(Activity screen) {
		ListView list = screen.findViewById(R.id.bill_list);
		StringBuilder out = new StringBuilder();
		// Rows come from `getView` with no view to reuse, so each one is inflated fresh and shows
		// the adapter's current, possibly filtered, data.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String billNo = ((TextView) row.findViewById(R.id.bill_no)).getText().toString();
			// Any row outside the seeded numbers is skipped, so the expected strings do not depend
			// on other data the server returns.
			if (!billNo.startsWith("600 000 000")) {
				continue;
			}
			out.append(billNo).append(' ').append(((TextView) row.findViewById(R.id.state)).getText());
			// The actions are the siblings of the `check` view inside its parent, and they are
			// written in layout order. Only visible ones count, which is what makes a row's set of
			// actions part of the comparison.
			ViewGroup actions = (ViewGroup) row.findViewById(R.id.check).getParent();
			for (int a = 0; a < actions.getChildCount(); a++) {
				if (actions.getChildAt(a).getVisibility() == View.VISIBLE) {
					out.append(' ').append(((TextView) actions.getChildAt(a)).getText());
				}
			}
			// Every row ends with a newline, so an empty list yields "" and a single row yields
			// one line ending in "\n".
			out.append('\n');
		}
		return out.toString();
	}

	@Test
	public void eachTabListsTodaysWaybillsOfItsState() {
		loggedIn("store01");
		InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class).setup().get();
		// These are the `state` extras the three tabs' intents carry, in tab order.
		String[] labels = { "待取件", "待发件", "全部" };
		// The third tab lists every seeded waybill in ascending number order, while the first two
		// each list one. The same waybill 201 appears with identical actions in both its own tab
		// and the third.
		String[] expected = { "600 000 000 401 待客户取件 异常 退件 取件\n", "600 000 000 201 待顺丰取件 异常 派件\n",
				"600 000 000 101 顺丰已取件 路由\n600 000 000 201 待顺丰取件 异常 派件\n600 000 000 301 异常 查看异常 退件 取件\n"
						+ "600 000 000 302 异常 查看异常\n600 000 000 401 待客户取件 异常 退件 取件\n600 000 000 501 客户已取件\n"
						+ "600 000 000 601 已退回顺丰 查看异常\n" };
		for (int i = 0; i < 3; i++) {
			WaitingTakeActivity tab = tab(inventory, i);
			assertEquals(labels[i], tab.getIntent().getStringExtra("state"));
			assertEquals(expected[i], rows(tab));
		}
	}

	@Test
	public void periodFilterAndRefreshRequery() {
		loggedIn("store01");
		WaitingTakeActivity tab = tab(Robolectric.buildActivity(InventoryActivity.class).setup().get(), 0);
		// Widening the period re-queries: this week adds 402 to today's 401, and this month adds
		// 403 as well.
		tab.findViewById(R.id.this_week).performClick();
		Waits.requestDone(tab);
		assertEquals("600 000 000 401 待客户取件 异常 退件 取件\n600 000 000 402 待客户取件 异常 退件 取件\n", rows(tab));
		tab.findViewById(R.id.this_month).performClick();
		Waits.requestDone(tab);
		assertEquals("600 000 000 401 待客户取件 异常 退件 取件\n600 000 000 402 待客户取件 异常 退件 取件\n"
				+ "600 000 000 403 待客户取件 异常 退件 取件\n", rows(tab));

		EditText filter = tab.findViewById(R.id.bill_no);
		// The filter narrows the list with no request to wait for; "0402" leaves only 402.
		filter.setText("0402");
		assertEquals("600 000 000 402 待客户取件 异常 退件 取件\n", rows(tab));

		// An arrival meanwhile: refresh shows it, with the filter cleared.
		ExpressArriveActivity arrive = Robolectric.buildActivity(ExpressArriveActivity.class).setup().get();
		// The batch scanner's result is passed in its own form: codes joined with a leading comma,
		// as in `ScanTest`.
		ExpressBatchTest.scanned(arrive, ",600000000001");
		arrive.findViewById(R.id.arrive_confirm).performClick();
		// The arrival is done once its result dialog shows; only after that does the refresh below
		// see waybill 001.
		Dialogs.showing();
		tab.findViewById(R.id.refresh).performClick();
		// The filter is already empty before the refresh request completes, so clearing happens on
		// the click itself.
		assertEquals("", filter.getText().toString());
		Waits.requestDone(tab);
		// 001 now sorts first among the state's waybills, ahead of 401–403.
		assertEquals("600 000 000 001 待客户取件 异常 退件 取件\n600 000 000 401 待客户取件 异常 退件 取件\n"
				+ "600 000 000 402 待客户取件 异常 退件 取件\n600 000 000 403 待客户取件 异常 退件 取件\n", rows(tab));
	}

	@Test
	public void rowActionsOpenTheirScreensWithTheRowsNumberAndType() {
		loggedIn("store01");
		// Tab 2 is the one listing every state, so every kind of action appears.
		WaitingTakeActivity tab = tab(Robolectric.buildActivity(InventoryActivity.class).setup().get(), 2);
		ListView list = tab.findViewById(R.id.bill_list);
		StringBuilder opened = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String billNo = ((TextView) row.findViewById(R.id.bill_no)).getText().toString();
			if (!billNo.startsWith("600 000 000")) {
				continue;
			}
			// The update time shows minutes but no seconds, for example "2013-04-15 21:00".
			assertTrue(((TextView) row.findViewById(R.id.update_time)).getText().toString()
					.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
			ViewGroup actions = (ViewGroup) row.findViewById(R.id.check).getParent();
			for (int a = 0; a < actions.getChildCount(); a++) {
				if (actions.getChildAt(a).getVisibility() == View.VISIBLE) {
					actions.getChildAt(a).performClick();
					// Each click's intent is taken off the started-activity queue right away, so
					// every action is paired with its own screen.
					Intent intent = shadowOf(tab).getNextStartedActivity();
					opened.append(billNo).append(' ').append(((TextView) actions.getChildAt(a)).getText()).append(' ')
							.append(intent.getComponent().getShortClassName()).append(' ')
							.append(intent.getStringExtra("billNo")).append(' ').append(intent.getStringExtra("type"))
							.append('\n');
				}
			}
		}
		// The `billNo` extra carries the number without spaces. `type` is 1 or 2 for the
		// exception, dispatch and return screens, and absent (null) for route and take.
		assertEquals("600 000 000 101 路由 .activity.RouteQueryActivity 600000000101 null\n"
				+ "600 000 000 201 异常 .activity.ExceptionActivity 600000000201 1\n"
				+ "600 000 000 201 派件 .activity.ExpressTakeActivity 600000000201 1\n"
				+ "600 000 000 301 查看异常 .activity.ExceptionCheckActivity 600000000301 2\n"
				+ "600 000 000 301 退件 .activity.ReturnExpressActivity 600000000301 2\n"
				+ "600 000 000 301 取件 .activity.TakeActivity 600000000301 null\n"
				+ "600 000 000 302 查看异常 .activity.ExceptionCheckActivity 600000000302 1\n"
				+ "600 000 000 401 异常 .activity.ExceptionActivity 600000000401 2\n"
				+ "600 000 000 401 退件 .activity.ReturnExpressActivity 600000000401 2\n"
				+ "600 000 000 401 取件 .activity.TakeActivity 600000000401 null\n"
				+ "600 000 000 601 查看异常 .activity.ExceptionCheckActivity 600000000601 2\n", opened.toString());
	}

	@Test
	public void courierPickUpFromARowEndsWithOkOnceTheDialogIsClosed() {
		loggedIn("store01");
		WaitingTakeActivity tab = tab(Robolectric.buildActivity(InventoryActivity.class).setup().get(), 1);
		ListView list = tab.findViewById(R.id.bill_list);
		int position = 0;
		// The row's position is found by its displayed number, so the test does not depend on the
		// list's order.
		while (!"600 000 000 201".equals(((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.bill_no)).getText().toString())) {
			position++;
		}
		list.getAdapter().getView(position, null, list).findViewById(R.id.sfqujian).performClick();
		ExpressTakeActivity take = Screens.next(tab);
		// Opening the take screen starts no further screen, such as a scanner.
		assertNull(shadowOf(take).getNextStartedActivity());
		assertEquals("600 000 000 201\n", ExpressBatchTest.rows(take));

		take.findViewById(R.id.arrive_confirm).performClick();
		// The dialog gives the totals first, then one line per waybill with its result.
		assertEquals("总共1条,成功1条\n600000000201  成功", Dialogs.message());
		// Only the dialog's positive button ends the screen; until it is clicked, the result stays
		// unset.
		Dialogs.showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> take.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
		// The pick-up is recorded on the server, with the waybill's status now "1".
		assertEquals("1", server.data().waybill("600000000201").status);
	}

	@Test
	public void layoutOnlyScreensShowTheirLayout() {
		// `screens` and `headers` are parallel arrays, and each header is expected on its own
		// line, indented two spaces, in `Screens.describe`.
		Class<?>[] screens = { AlreadySendActivity.class, AlreadyTakeActivity.class, WaitingSendActivity.class,
				NonArrivalActivity.class };
		String[] headers = { "已寄件", "已取件", "待寄件", "未到件" };
		for (int i = 0; i < screens.length; i++) {
			// The array holds `Class<?>`, so narrowing it to an Activity class needs an unchecked
			// cast.
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
			assertTrue(Screens.describe(screen).contains("  " + headers[i] + "\n"));
		}
		NonArrivalActivity nonArrival = Robolectric.buildActivity(NonArrivalActivity.class).setup().get();
		ListView list = nonArrival.findViewById(R.id.bill_list);
		// This screen runs with no login and still shows a fixed list of ten rows; the last one,
		// at index 9, is checked.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(9, null, list);
		assertEquals("222334321233", ((TextView) row.findViewById(R.id.bill_no)).getText().toString());
		assertEquals("2013-04-15 21:00", ((TextView) row.findViewById(R.id.update_time)).getText().toString());
	}
}
