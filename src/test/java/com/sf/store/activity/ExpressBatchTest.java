/*
 * Checks ExpressArriveActivity and ExpressTakeActivity. Both collect numbers into a list, from the
 * multi-scanner and from hand entry, and confirm them in one request. scanned answers the
 * CaptureMultiActivity intent with a comma-joined string. add types into bill_no_add and clicks
 * the screen's own add button. rows reads the numbers the list adapter shows. Results are checked
 * in the summary dialog, in the list and in the server's waybills.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;
import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.barcode.CaptureMultiActivity;
import com.sf.store.stub.StoreData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Arrivals (come) and courier pick-ups (takeAway) in batches. */
public class ExpressBatchTest extends AppTest {

	/** Takes the batch scanner's result as CaptureMultiActivity hands it back. */
	static void scanned(Activity batch, String result) {
		// No click comes before this, so the batch scanner intent was started by the screen on its
		// own when it opened.
		Intent scan = shadowOf(batch).getNextStartedActivity();
		assertEquals(CaptureMultiActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(batch).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", result));
	}

	/**
	 * The add button's id differs between the screens: add for arrivals and addTask for pick-ups.
	 */
	static void add(Activity batch, int addId, String billNo) {
		((EditText) batch.findViewById(R.id.bill_no_add)).setText(billNo);
		batch.findViewById(addId).performClick();
	}

	/** The numbers the list shows, one a line. */
	static String rows(Activity batch) {
		ListView list = batch.findViewById(R.id.bill_list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			TextView billNo = list.getAdapter().getView(i, null, list).findViewById(R.id.bill_no);
			out.append(billNo.getText()).append('\n');
		}
		return out.toString();
	}

	@Test
	public void arrivalsAreScannedAddedAndConfirmed() {
		loggedIn("store01");
		ExpressArriveActivity arrive = Robolectric.buildActivity(ExpressArriveActivity.class).setup().get();
		// In the scanned string, the empty leading item is dropped and the repeated 600000000001
		// is kept once, giving two rows. The hand-added numbers follow in order, and every row is
		// shown in groups of three digits.
		scanned(arrive, ",600000000001,600000000011,600000000001");
		add(arrive, R.id.add, "600000000401");
		add(arrive, R.id.add, "699999999999");
		assertEquals("600 000 000 001\n600 000 000 011\n600 000 000 401\n699 999 999 999\n", rows(arrive));

		arrive.findViewById(R.id.arrive_confirm).performClick();
		// The dialog gives one line per number, in list order, with the server's outcome. The list
		// itself is unchanged by the confirm.
		assertEquals("600000000001  到件成功\n600000000011  非本门店运单\n600000000401  已到件,请勿重复操作\n"
				+ "699999999999  运单号不存在", Dialogs.message());
		assertEquals("600 000 000 001\n600 000 000 011\n600 000 000 401\n699 999 999 999\n", rows(arrive));
		StoreData.Waybill arrived = server.data().waybill("600000000001");
		assertEquals("4", arrived.status);
		assertEquals("2", arrived.type);
		// The arrived waybill gains one event, and the refused 600000000011 keeps its status "0".
		assertEquals(1, arrived.events.size());
		assertEquals("0", server.data().waybill("600000000011").status);
	}

	@Test
	public void courierPickUpsAreScannedAddedAndConfirmed() {
		loggedIn("store01");
		ExpressTakeActivity take = Robolectric.buildActivity(ExpressTakeActivity.class).setup().get();
		scanned(take, ",600000000201,600000000401");
		add(take, R.id.addTask, "600000000011");

		take.findViewById(R.id.arrive_confirm).performClick();
		// The pick-up summary starts with the total sent, 3, and the number that succeeded, 1, and
		// then gives one line per number.
		assertEquals("总共3条,成功1条\n600000000201  成功\n600000000401  不是待快递员取件的运单\n600000000011  非本门店运单",
				Dialogs.message());
		assertEquals("600 000 000 201\n600 000 000 401\n600 000 000 011\n", rows(take));
		assertEquals("1", server.data().waybill("600000000201").status);
		assertEquals(1, server.data().waybill("600000000201").events.size());
		assertEquals("4", server.data().waybill("600000000401").status);
		assertFalse(take.isFinishing());
	}

	@Test
	public void handEntryTakesTwelveCharactersOnceAndRowsDelete() {
		loggedIn("store01");
		// Each row holds a screen class and its add button id, so the same hand-entry checks run
		// on both screens.
		Object[][] screens = { { ExpressArriveActivity.class, R.id.add }, { ExpressTakeActivity.class, R.id.addTask } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			BaseActivity batch = Robolectric.buildActivity((Class<? extends BaseActivity>) screen[0]).setup().get();
			int addId = (Integer) screen[1];
			// An empty list gives a toast, and a null getConnectNetHelper shows that no request
			// was set up.
			batch.findViewById(R.id.arrive_confirm).performClick();
			assertEquals("请添加运单号", ShadowToast.getTextOfLatestToast());
			assertNull(batch.getConnectNetHelper());

			// 11 characters are refused by the length check.
			add(batch, addId, "60000000000");
			assertEquals("运单号应为12位", ShadowToast.getTextOfLatestToast());
			add(batch, addId, "600000000001");
			// A duplicate is refused with a toast, and the typed number stays in the field.
			add(batch, addId, "600000000001");
			assertEquals("运单号已存在", ShadowToast.getTextOfLatestToast());
			assertEquals("600000000001", ((EditText) batch.findViewById(R.id.bill_no_add)).getText().toString());
			add(batch, addId, "600000000002");
			assertEquals("600 000 000 001\n600 000 000 002\n", rows(batch));

			ListView list = batch.findViewById(R.id.bill_list);
			// The delete button in a row built by getView removes that number from the list, even
			// though the row is not attached.
			list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
			assertEquals("600 000 000 002\n", rows(batch));
		}
	}
}
