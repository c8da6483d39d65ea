/*
 * Checks registering an exception, checking it, and sending a parcel back, using three numbers
 * from the server's data. open starts a screen either as an inventory row does, with billNo and
 * type extras, or bare, and waits for its first request. A reason or a record type is picked from
 * a dialog list, which is read once laid out and clicked by position. send types the memo and
 * clicks send, and close presses the result dialog's positive button. Results are checked on
 * dialogs, on how the screen finishes, on the server's records for each number and type, and on
 * what the check screen shows.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;
import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.stub.StoreData.Waybill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registering an exception, checking it, and sending a parcel back. */
public class ExceptionTest extends AppTest {
	/**
	 * As the tests read them, TWICE has records of type 1 and type 2, and REGISTERED already has
	 * an exception on type 2.
	 */
	private static final String ONCE = "770700000001";
	private static final String TWICE = "770700000002";
	private static final String REGISTERED = "770700000003";

	/** Opens a screen as the inventory's row actions do, or with no extras as the home menu does. */
	private static <T extends BaseActivity> T open(Class<T> screen, String billNo, String type) {
		loggedIn("store01");
		Intent intent = new Intent(context(), screen);
		if (billNo != null) {
			// type is only sent along with a number, and it may itself be null.
			intent.putExtra("billNo", billNo).putExtra("type", type);
		}
		T activity = Screens.start(intent);
		// The wait covers any request the screen sends when it opens.
		Waits.requestDone(activity);
		return activity;
	}

	/** Hands a scanned number back to the screen that opened the scanner, as the scanner does. */
	private static void scan(Activity screen, String billNo) {
		Intent scanner = shadowOf(screen).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", billNo));
	}

	/** The rows the list of the showing dialog holds once laid out, each row's visible texts joined. */
	private static List<String> rows(int list) {
		ListView view = Dialogs.showing().findViewById(list);
		// A ListView creates child views only when laid out, which the looper idling in
		// Waits.until allows. A list whose rows do not all fit on screen never reaches this count,
		// and the wait fails after its timeout.
		Waits.until(() -> view.getChildCount() == view.getAdapter().getCount());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			rows.add(text(view.getChildAt(i)));
		}
		return rows;
	}

	/**
	 * Visible texts are joined depth first with no separator, and hidden subtrees add nothing. A
	 * row of three TextViews gives one string such as the entries expected in the
	 * bn_type_check_list asserts. Every visible view that is not a TextView is taken to be a
	 * ViewGroup.
	 */
	private static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		String text = "";
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	private static void pick(int list, int row) {
		ListView view = Dialogs.showing().findViewById(list);
		// rows waits for layout first, so getChildAt(row) returns an existing child.
		rows(list);
		view.performItemClick(view.getChildAt(row), row, 0);
	}

	/** Opens the reason dialog and picks its first row. */
	private static void pickReason(Activity screen, int button) {
		screen.findViewById(button).performClick();
		pick(R.id.reason_code_list, 0);
	}

	private static void send(Activity screen, String memo) {
		((EditText) screen.findViewById(R.id.memo)).setText(memo);
		screen.findViewById(R.id.send).performClick();
	}

	private static void close() {
		Dialogs.showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the button's click posts, such as finishing the screen, before the test
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first record of the number with the given type, or null if there is none.
	 */
	private static Waybill record(String bn, String type) {
		for (Waybill waybill : server.data().waybills(bn)) {
			if (waybill.type.equals(type)) {
				return waybill;
			}
		}
		return null;
	}

	/**
	 * Opens the check screen for one record and returns its reason text. The text is empty when
	 * the server refused.
	 */
	private static String checked(String billNo, String type) {
		ExceptionCheckActivity check = open(ExceptionCheckActivity.class, billNo, type);
		return ((TextView) check.findViewById(R.id.exception_reason)).getText().toString();
	}

	@Test
	public void exceptionOnANumberHeldTwiceIsRegisteredForThePickedTypeAndClosesTheScreen() {
		ExceptionActivity screen = open(ExceptionActivity.class, TWICE, null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.exception_reason_button).performClick();
		// All five reasons show until a code is typed. Typing "20" then narrows the list to the
		// two codes that start with 20.
		assertEquals(5, rows(R.id.reason_code_list).size());
		((EditText) Dialogs.showing().findViewById(R.id.reason_code)).setText("20");
		assertEquals(Arrays.asList("201.收件人拒收", "202.联系不上收件人"), rows(R.id.reason_code_list));
		pick(R.id.reason_code_list, 1);
		assertEquals("202.联系不上收件人", ((TextView) screen.findViewById(R.id.exception_reason_button)).getText().toString());

		// TWICE has two records, so this send shows a second dialog asking which record is meant.
		// Picking row 1 chooses the second record, and send is clicked again.
		send(screen, "电话无人接听");
		assertEquals(Arrays.asList(TWICE + "   待速达取件   代收件", TWICE + "   待客户取件   代派件"), rows(R.id.bn_type_check_list));
		pick(R.id.bn_type_check_list, 1);
		screen.findViewById(R.id.send).performClick();
		assertEquals("异常登记成功", Dialogs.message());
		close();
		// Opened with a number, the screen finishes with RESULT_OK after the dialog is closed. The
		// bare screen in the next test stays open.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// The check on type "2" shows the picked reason, and its memo starts with that reason
		// before the typed text. The type "1" record's status is read as "2".
		assertEquals("原因：202.联系不上收件人\n备注：202.联系不上收件人   电话无人接听", checked(TWICE, "2"));
		assertEquals("2", record(TWICE, "1").status);
	}

	@Test
	public void withoutANumberTheScannerOpensFirstAndTheScreenStaysAfterTheSend() {
		ExceptionActivity screen = open(ExceptionActivity.class, null, null);
		// Opened with no number, the screen starts the scanner itself, so scan needs no click
		// first.
		scan(screen, ONCE);
		pickReason(screen, R.id.exception_reason_button);
		send(screen, "");
		assertEquals("异常登记成功", Dialogs.message());
		close();
		assertFalse(screen.isFinishing());
		assertEquals("3", record(ONCE, "2").status);
	}

	@Test
	public void exceptionSendChecksNumberThenReasonThenTheServerKnowsTheNumber() {
		// The 11-digit number fails the length check. Then " 770799999999 " with surrounding
		// spaces passes it, so the field is trimmed before the check. After that a reason is
		// required, and last the server refuses the unknown number.
		ExceptionActivity screen = open(ExceptionActivity.class, "77070000000", null);
		send(screen, "");
		assertEquals("运单号应为12位", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.bill_no)).setText(" 770799999999 ");
		send(screen, "");
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		pickReason(screen, R.id.exception_reason_button);
		send(screen, "");
		assertEquals("本门店没有该运单", Dialogs.message());
	}

	@Test
	public void checkShowsTheRegisteredReasonOrTheServersMessage() {
		assertEquals("原因：201.收件人拒收\n备注：201.收件人拒收   客户称未订购", checked(REGISTERED, "2"));
		// Nothing is registered on type "1", so the reason is empty and the server's message is
		// shown.
		assertEquals("", checked(REGISTERED, "1"));
		assertEquals("该运单没有登记异常", Dialogs.message());
	}

	@Test
	public void returnOfANumberHeldTwiceGoesBackForThePickedType() {
		ReturnExpressActivity screen = open(ReturnExpressActivity.class, null, null);
		scan(screen, TWICE);
		screen.findViewById(R.id.express_reason_button).performClick();
		((EditText) Dialogs.showing().findViewById(R.id.reason_code)).setText("10");
		assertEquals(Arrays.asList("101.外包装破损", "102.内件丢失"), rows(R.id.reason_code_list));
		pick(R.id.reason_code_list, 0);

		send(screen, "箱体压扁");
		// The rows of the return's type list differ in text from the exception screen's list for
		// the same records.
		assertEquals(Arrays.asList(TWICE + "   待顺丰取件   代收件", TWICE + "   待客户取件   代派件"), rows(R.id.bn_type_check_list));
		pick(R.id.bn_type_check_list, 1);
		screen.findViewById(R.id.send).performClick();
		assertEquals("退件成功", Dialogs.message());
		close();
		assertFalse(screen.isFinishing());

		// The record then shows as sent back in the inventory's all tab; the check screen shows what was kept.
		InventoryActivity inventory = Screens.start(new Intent(context(), InventoryActivity.class));
		// The inventory's tab tagged "全部" holds its content as an intent, which is started here as
		// a WaitingTakeActivity.
		WaitingTakeActivity all = Screens.start(shadowOf(shadowOf(inventory.getTabHost()).getSpecByTag("全部")).getContentAsIntent());
		Waits.requestDone(all);
		ListView list = all.findViewById(R.id.bill_list);
		List<String> states = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The list shows numbers in groups of three digits, so the match uses the spaced form
			// of TWICE.
			if (text(row.findViewById(R.id.bill_no)).equals("770 700 000 002")) {
				states.add(text(row.findViewById(R.id.state)));
			}
		}
		assertTrue(states.toString(), states.contains("已退回顺丰"));
		assertEquals("2", record(TWICE, "1").status);
		// Unlike the exception send, the memo of a return is kept as typed, without the reason in
		// front.
		assertEquals("原因：101.外包装破损\n备注：箱体压扁", checked(TWICE, "2"));
	}

	@Test
	public void returnOpenedFromAnInventoryRowSendsItsTypeAndClosesTheScreen() {
		// Opened with type "1", the screen shows no type dialog and sends that type. Afterwards
		// both records of TWICE have new statuses.
		ReturnExpressActivity screen = open(ReturnExpressActivity.class, TWICE, "1");
		assertNull(shadowOf(screen).getNextStartedActivity());
		pickReason(screen, R.id.express_reason_button);
		send(screen, "");
		assertEquals("退件成功", Dialogs.message());
		close();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("6", record(TWICE, "1").status);
		assertEquals("4", record(TWICE, "2").status);
	}

	@Test
	public void returnSendChecksNumberThenReasonThenTheServerKnowsTheNumber() {
		// The 13-character number fails the length check, and 770799999999 is one the server does
		// not hold.
		ReturnExpressActivity screen = open(ReturnExpressActivity.class, "7707000000011", "2");
		send(screen, "");
		assertEquals("运单号应为12位", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.bill_no)).setText("770799999999");
		send(screen, "");
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		pickReason(screen, R.id.express_reason_button);
		send(screen, "");
		assertEquals("本门店没有该运单", Dialogs.message());
	}
}
