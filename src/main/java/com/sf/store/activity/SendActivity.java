/*
 * Records a customer send. The operator scans or types a 12-character bill number, enters a fee
 * and picks who pays, and clickHandler checks these before posting an encrypted cust_send request.
 * The scanner opens as soon as the page is built, and onSendSuccess shows whatever message the
 * reply carries.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.json.JSONObject;

import com.sf.store.R;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.SendNetHelper;
import com.sf.store.parse.SendParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

public class SendActivity extends BaseActivity {

	private EditText billNo;

	private EditText carriage;

	private RadioGroup radioGroup;

	@Override
	protected void process(Bundle arg0) {
	}

	@Override
	protected void initPageView() {
		billNo = (EditText) findViewById(R.id.bill_no);
		carriage = (EditText) findViewById(R.id.carriage);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		Intent i = new Intent(getApplicationContext(), CaptureActivity.class);
		startActivityForResult(i, 0x9004);
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.send;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 0x9004) && (resultCode == RESULT_OK)) {
			// 二维码扫描回调
			billNo.setText(data.getStringExtra("result"));
		}
	}

	public void clickHandler(View v) {
		// Read before the switch so every branch sees the trimmed number, though only send uses
		// it.
		String strBillNo = billNo.getText().toString().trim();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scan:
			intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 0x9004);
			break;
		case R.id.send:
			// Checks run in order: empty number, then wrong length (anything but 12 characters),
			// then empty fee; only the first failure is reported.
			if ("".equals(strBillNo)) {
				ToastUtil.showHintToast(this,
						getString(R.string.toast_input_bill_no));
			} else if (strBillNo.length() != 12) {
				ToastUtil.showHintToast(this,
						getString(R.string.toast_bill_no_wrong));
			} else {
				if (!"".equals(carriage.getText().toString())) {
					String pay = "";
					// pay is "0" when the send_pay option is checked and "1" in any other state,
					// including when no option is checked.
					if (radioGroup.getCheckedRadioButtonId() == R.id.send_pay) {
						pay = "0";
					} else {
						pay = "1";
					}
					SendNetHelper helper = new SendNetHelper(HttpHeader
							.getInstance(), this);
					// The bill number and fee pass through JSONObject.quote, so the fee is sent as
					// a JSON string, untrimmed; sid comes from the logged-in user's store id.
					String params = "{\"action\":\"cust_send\",\"sid\":\""
							+ LoginUserHelper.getUser(SendActivity.this)
									.getStoreId() + "\",\"bn\":"
							+ JSONObject.quote(strBillNo) + ",\"pay\":\"" + pay
							+ "\",\"fee\":" + JSONObject.quote(carriage.getText().toString()) + "}";
					Log.d("params", params);
					Eryptogram eryptogram = new Eryptogram();
					helper.setParams(eryptogram.encryptData(params));
					requestNetData(helper);
				} else {
					ToastUtil.showHintToast(this, getString(R.string.hint_carriage));
					
				}
			}
			break;
		case R.id.clear:
			// Clear empties both text fields but leaves the pay choice as it is.
			billNo.setText("");
			carriage.setText("");
			break;
		}
	}

	/**
	 * Shows the reply message whether the send succeeded or failed; a null parser or response
	 * shows nothing.
	 */
	public void onSendSuccess(SendParser resultParser) {
		if (resultParser != null && resultParser.getResponse() != null) {
			showSimpleAlertDialog(resultParser.getResponse().getMessage());
		}
	}

}
