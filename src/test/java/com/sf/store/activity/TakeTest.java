/*
 * Robolectric tests for the pickup screen, TakeActivity. Each test logs in as store01, opens the
 * screen (with the waybill number in the "billNo" extra, or without one), taps its buttons through
 * click, which waits for the screen's request to finish, and then checks the views, the latest
 * toast and the server's stored data. The two take buttons are checked as one through takeEnabled,
 * which fails the test if their clickability ever differs. Covered here are the lookup,
 * verification by the code sent in an SMS, a normal take, an exception take, and the refusals.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.store.AppTest;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.stub.StoreData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TakeTest extends AppTest {

	/**
	 * Logs in before the intent is built, so the screen starts with a session for store01. A null
	 * billNo leaves the extra out; the last test shows that the screen then opens the barcode
	 * capture screen first.
	 */
	private TakeActivity open(String billNo) {
		loggedIn("store01");
		Intent intent = new Intent(context(), TakeActivity.class);
		if (billNo != null) {
			intent.putExtra("billNo", billNo);
		}
		return Screens.start(intent);
	}

	/**
	 * Waits.requestDone blocks until the request started by the tap is answered, so the assertions
	 * that follow see the reply's effects. Taps that only start another screen call performClick
	 * directly instead.
	 */
	private static void click(TakeActivity take, int id) {
		take.findViewById(id).performClick();
		Waits.requestDone(take);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * One boolean stands for both buttons: the assertion makes any state where normal_take and
	 * exception_take differ fail the test.
	 */
	private static boolean takeEnabled(TakeActivity take) {
		boolean normal = take.findViewById(R.id.normal_take).isClickable();
		assertEquals(normal, take.findViewById(R.id.exception_take).isClickable());
		return normal;
	}

	@Test
	public void confirmShowsTheWaybillOfTheNumberItWasOpenedWith() {
		TakeActivity take = open("500000000002");
		assertEquals("500000000002", text(take, R.id.bill_no));
		// With a number given at start, no scan screen is started.
		assertEquals(null, shadowOf(take).getNextStartedActivity());

		click(take, R.id.confirm);
		assertEquals(View.VISIBLE, take.findViewById(R.id.scroll_view).getVisibility());
		assertEquals("王强", text(take, R.id.sender_name));
		assertEquals("13800138002", text(take, R.id.sender_tel));
		assertEquals("赵敏", text(take, R.id.reciever_name));
		assertEquals("13900139002", text(take, R.id.reciever_tel));
		// For this waybill the payment line reads take_pay, drawn in red with exactly one bold
		// span; the waybill in the next test shows send_pay instead.
		TextView payment = take.findViewById(R.id.payment);
		assertEquals(take.getString(R.string.take_pay), payment.getText().toString());
		assertEquals(Color.RED, payment.getCurrentTextColor());
		StyleSpan[] bold = ((Spanned) payment.getText()).getSpans(0, payment.length(), StyleSpan.class);
		assertEquals(1, bold.length);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		// not before the receiver's code is verified
		assertFalse(takeEnabled(take));
	}

	@Test
	public void theCodeSentToTheReceiverIsVerified() {
		TakeActivity take = open("500000000001");
		click(take, R.id.confirm);
		assertEquals(take.getString(R.string.send_pay), text(take, R.id.payment));

		click(take, R.id.send_verify_code);
		assertEquals(take.getString(R.string.toast_send_verify_code_success), ShadowToast.getTextOfLatestToast());
		// The last stored message is the SMS just sent, and it goes to the receiver's phone.
		StoreData.Message sms = server.data().messages.get(server.data().messages.size() - 1);
		assertEquals("13900139001", sms.phone);
		// The digits after the label are the code; passing sms.text as the assertion message
		// prints the SMS if no code is found.
		Matcher code = Pattern.compile("取件码：(\\d+)").matcher(sms.text);
		assertTrue(sms.text, code.find());

		EditText verifyCode = take.findViewById(R.id.verify_code);
		// Builds a code that never matches the real one: if the sent code is 000000 it uses
		// 000001, otherwise 000000.
		verifyCode.setText(code.group(1).equals("000000") ? "000001" : "000000");
		click(take, R.id.verify);
		assertEquals("取件码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(takeEnabled(take));

		verifyCode.setText(code.group(1));
		click(take, R.id.verify);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(takeEnabled(take));

		// Another number typed in after the check has to be checked again.
		((EditText) take.findViewById(R.id.bill_no)).setText("500000000002");
		// The text change alone, with no click or wait, disables the buttons and clears the code
		// and receiver fields, so the reset runs synchronously on the edit.
		assertFalse(takeEnabled(take));
		assertEquals("", verifyCode.getText().toString());
		assertEquals("", text(take, R.id.reciever_name));
	}

	@Test
	public void normalTakeHandsTheParcelOutAndClearsTheScreen() {
		TakeActivity take = open("500000000001");
		click(take, R.id.confirm);
		// The take is tapped straight after confirm, skipping the code step.
		click(take, R.id.normal_take);
		assertEquals(take.getString(R.string.toast_take_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(take, R.id.bill_no));
		assertEquals("", text(take, R.id.sender_name));
		assertEquals(View.INVISIBLE, take.findViewById(R.id.scroll_view).getVisibility());
		assertFalse(takeEnabled(take));
		// Reads the stored waybill after the take; both its status and its newest tracking event
		// were written by the take request.
		StoreData.Waybill waybill = server.data().waybill("500000000001");
		assertEquals("5", waybill.status);
		assertEquals("收件人已在门店S001取件", waybill.events.get(waybill.events.size() - 1).text);
	}

	@Test
	public void exceptionTakeOpensTheExceptionScreenAndItsOkClearsTheScreen() {
		TakeActivity take = open("500000000001");
		click(take, R.id.confirm);
		// Tapped without waiting, because this button starts ExceptionActivity with the bill
		// number rather than sending a request.
		take.findViewById(R.id.exception_take).performClick();
		Intent started = shadowOf(take).getNextStartedActivity();
		assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("500000000001", started.getStringExtra("billNo"));
		// The looked-up waybill stays on screen until the exception screen answers.
		assertEquals("李娜", text(take, R.id.reciever_name));

		// Delivering RESULT_OK to the screen clears it the same way a normal take does.
		shadowOf(take).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals("", text(take, R.id.bill_no));
		assertEquals("", text(take, R.id.reciever_name));
		assertEquals(View.INVISIBLE, take.findViewById(R.id.scroll_view).getVisibility());
	}

	@Test
	public void onlyAWaybillWaitingAtThisStoreCanBeHandedOut() {
		TakeActivity take = open(null);
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(take).getNextStartedActivity().getComponent().getClassName());
		EditText billNo = take.findViewById(R.id.bill_no);
		// Each pair is a typed number and the toast it must give: empty, 11 digits, an unknown
		// number, and two numbers not waiting at this store.
		String[][] refused = { { "", "请输入运单号" }, { "50000000000", "运单号应为12位" },
				{ "599999999999", "运单599999999999不存在" }, { "500000000005", "运单500000000005不在本门店待取件" },
				{ "500000000003", "运单500000000003不在本门店待取件" } };
		for (String[] each : refused) {
			billNo.setText(each[0]);
			click(take, R.id.confirm);
			assertEquals(each[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused lookups filled the sender fields or enabled the take buttons.
		assertEquals("", text(take, R.id.sender_name));
		assertFalse(takeEnabled(take));
		billNo.setText("500000000005");
		// Sending a code for a refused number gets the same refusal, and no SMS is recorded.
		click(take, R.id.send_verify_code);
		assertEquals("运单500000000005不在本门店待取件", ShadowToast.getTextOfLatestToast());
		assertTrue(server.data().messages.isEmpty());
		// With the code field empty, verify asks for the code.
		click(take, R.id.verify);
		assertEquals("请输入取件码", ShadowToast.getTextOfLatestToast());

		// Two counters with the same waybill: only the first one hands it out.
		TakeActivity first = open("500000000002");
		// Both screens load the same waybill before either one takes it.
		TakeActivity second = open("500000000002");
		click(first, R.id.confirm);
		click(second, R.id.confirm);
		click(first, R.id.normal_take);
		click(second, R.id.normal_take);
		// The second take is refused because the first one already changed the waybill, and the
		// second screen keeps the number on display.
		assertEquals("运单500000000002不在本门店待取件", ShadowToast.getTextOfLatestToast());
		assertEquals("500000000002", text(second, R.id.bill_no));
	}
}
