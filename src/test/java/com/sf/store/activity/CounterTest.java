/*
 * Checks SendActivity, which takes a parcel in, and RouteQueryActivity against the server from
 * AppTest. open logs in store01 and starts the screen through Screens.start, adding a billNo extra
 * when one is given. scan takes the scanner intent a screen started and hands a number back as an
 * activity result, which the screen puts in its number field. Outcomes are read from toasts,
 * dialogs, the server's waybill records and the rows the list adapter builds.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.stub.StoreData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking a parcel in from its sender, and the route of a waybill. */
public class CounterTest extends AppTest {

	private static <T extends Activity> T open(Class<T> screen, String billNo) {
		loggedIn("store01");
		Intent intent = new Intent(context(), screen);
		// A null billNo leaves the extra out, as when the screen is opened from the home menu.
		if (billNo != null) {
			intent.putExtra("billNo", billNo);
		}
		return Screens.start(intent);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		// Searching from the decor view covers the whole window.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The scanner the screen started, handing back a number as it does. */
	private static void scan(Activity activity, String billNo) {
		// The next started intent must be for CaptureActivity. If nothing was started, started is
		// null and the test fails here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		// receiveResult calls the screen's onActivityResult with RESULT_OK and the number under
		// the key CaptureActivity.RESULT.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESULT, billNo));
	}

	@Test
	public void sendTakesTheParcelInForTheCourier() {
		SendActivity send = open(SendActivity.class, null);
		type(send, R.id.bill_no, "500000000009");
		type(send, R.id.carriage, "18");
		send.findViewById(R.id.take_pay).performClick();
		send.findViewById(R.id.send).performClick();
		assertEquals("收件成功，运单500000000009等待快递员取件", Dialogs.message());
		StoreData.Waybill waybill = server.data().waybill("500000000009");
		assertEquals("S001", waybill.sid);
		assertEquals("2", waybill.status);
		assertEquals("1", waybill.type);
		assertEquals("1", waybill.pay);
		assertEquals("18", waybill.fee);

		// The first send stored the waybill under S001, so sending the same number again is
		// refused by the server with its message.
		Dialogs.showing().dismiss();
		send.findViewById(R.id.send).performClick();
		assertEquals("运单500000000009已在门店S001，不能重复收件", Dialogs.message());
	}

	@Test
	public void sendChecksTheNumberAndTheCarriageFirst() {
		SendActivity send = open(SendActivity.class, null);
		// Each row holds a number, a carriage and the expected toast. The second number has 13
		// digits.
		String[][] refused = { { "", "18", "请输入运单号" }, { "5000000000091", "18", "运单号应为12位" },
				{ "500000000009", "", "请输入运费" } };
		for (String[] each : refused) {
			type(send, R.id.bill_no, each[0]);
			type(send, R.id.carriage, each[1]);
			send.findViewById(R.id.send).performClick();
			assertEquals(each[2], ShadowToast.getTextOfLatestToast());
		}
		// After the wait, no dialog and no stored waybill show that none of the refused sends
		// reached the server.
		Waits.requestDone(send);
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(null, server.data().waybill("500000000009"));
	}

	@Test
	public void sendScanFillsTheNumberAndClearEmptiesBothFields() {
		SendActivity send = open(SendActivity.class, null);
		// No button was clicked yet, so the scanner read here was started by the screen on its own
		// when it opened. The scan button then opens it again.
		scan(send, "500000000008");
		assertEquals("500000000008", text(send, R.id.bill_no));
		send.findViewById(R.id.scan).performClick();
		scan(send, "500000000009");
		assertEquals("500000000009", text(send, R.id.bill_no));
		type(send, R.id.carriage, "18");
		send.findViewById(R.id.clear).performClick();
		assertEquals("", text(send, R.id.bill_no));
		assertEquals("", text(send, R.id.carriage));
	}

	@Test
	public void routeOfTheNumberItWasOpenedWithIsListedOldestFirst() {
		RouteQueryActivity route = open(RouteQueryActivity.class, "500000000004");
		Waits.requestDone(route);
		// Opened with a number, the screen queries at once and starts no scanner.
		assertEquals(null, shadowOf(route).getNextStartedActivity());
		assertEquals("2026-12-13 08:00:00 快件已从广州转运中心发出\n"
				+ "2026-12-14 10:30:00 快件已到达门店S001，等待收件人取件\n"
				+ "2026-12-15 00:45:00 收件人已在门店S001取件\n", rows(route));
	}

	@Test
	public void routeQueryScansChecksAndClears() {
		RouteQueryActivity route = open(RouteQueryActivity.class, null);
		// With an empty field, confirm gives only a toast.
		route.findViewById(R.id.confirm_forRoute).performClick();
		assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

		String shown = "2026-12-15 14:10:00 快件已到达门店S001，等待收件人取件\n";
		// The scan only fills the field; query then clicks confirm and waits.
		scan(route, "500000000002");
		query(route);
		assertEquals(shown, rows(route));
		type(route, R.id.bill_no_route, "599999999999");
		route.findViewById(R.id.confirm_forRoute).performClick();
		// An unknown number shows the server's message and also empties the rows of the earlier
		// query.
		assertEquals("未查到运单599999999999的路由信息", Dialogs.message());
		assertEquals("", rows(route));
		Dialogs.showing().dismiss();

		type(route, R.id.bill_no_route, "500000000002");
		query(route);
		assertEquals(shown, rows(route));
		// Clear empties both the list and the number field.
		route.findViewById(R.id.clear_forRoute).performClick();
		assertEquals("", rows(route));
		assertEquals("", text(route, R.id.bill_no_route));
	}

	private static void query(RouteQueryActivity route) {
		route.findViewById(R.id.confirm_forRoute).performClick();
		Waits.requestDone(route);
	}

	/** The rows the route list shows, time and text, one a line. */
	private static String rows(RouteQueryActivity route) {
		ListView list = route.findViewById(R.id.routeQueryList);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for each position, so rows are
			// read from adapter data without layout.
			View row = list.getAdapter().getView(i, null, list);
			out.append(text(row, R.id.routeTime)).append(' ').append(text(row, R.id.routeStatu)).append('\n');
		}
		return out.toString();
	}
}
