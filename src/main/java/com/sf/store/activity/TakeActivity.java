/*
 * Drives a parcel pick-up screen where a store clerk enters or scans a 12-character bill number,
 * loads the bill's sender, receiver and payment details, asks the server to send a code, verifies
 * that code and then completes a normal pick-up or hands off to ExceptionActivity. Each request is
 * a JSON string passed through Eryptogram.encryptData, set on a net helper and sent with
 * requestNetData. The public on...Success methods take the matching parser types and update the
 * screen. The take buttons are made clickable only by a successful verification, and any edit to
 * the bill number disables them again through clear().
 */
package com.sf.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.net.GetBillInfoNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.SendMobileVerifyCodeNetHelper;
import com.sf.store.net.TakeNetHelper;
import com.sf.store.net.VerifyCodeNetHelper;
import com.sf.store.parse.BillInfoParser;
import com.sf.store.parse.SendMobileVerifyCodeParser;
import com.sf.store.parse.TakeParser;
import com.sf.store.parse.VerifyCodeParser;
import com.sf.store.util.AppHelper;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

public class TakeActivity extends BaseActivity {
	private EditText billNo;
	private EditText verifyCode;
	private Button normalTake;
	private Button exceptionTake;
	private String userId;
	private String storeId;
	private TextView senderName;
	private TextView senderTel;
	private TextView recieverName;
	private TextView recieverTel;
	private TextView verify;
	private TextView payment;
	private ScrollView scrollView;
	/**
	 * Set true only when the launching intent carried a non-empty bill number; nothing shown here
	 * reads it back.
	 */
	private boolean isCome = false;//是否跳转到本页面来的
	
	@Override
	protected void process(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void initPageView() {
		normalTake = (Button) findViewById(R.id.normal_take);
		exceptionTake = (Button) findViewById(R.id.exception_take);
		billNo = (EditText) findViewById(R.id.bill_no);
		verifyCode = (EditText) findViewById(R.id.verify_code);
		userId = LoginUserHelper.getUserId(this);
		// Cached once here, but every request below reads the store id from LoginUserHelper again
		// when it builds its parameters.
		storeId = LoginUserHelper.getUser(this).getStoreId();
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		senderName = (TextView) findViewById(R.id.sender_name);
		recieverTel = (TextView) findViewById(R.id.reciever_tel);
		recieverName = (TextView) findViewById(R.id.reciever_name);
		senderTel = (TextView) findViewById(R.id.sender_tel);
		verify = (TextView) findViewById(R.id.verify);
		payment = (TextView) findViewById(R.id.payment);
		String no = getIntent().getStringExtra("billNo");
		// With no bill number passed in, the scanner opens at once, and its result arrives in
		// onActivityResult under request code 36868.
		if(!"".equals(no) && null != no) {//是否有单号
			isCome = true;
			billNo.setText(no);
		} else {//没有，就弹出扫描界面
			Intent i = new Intent();
			i.setClass(this, CaptureActivity.class);
			startActivityForResult(i, 36868);
		}
	}
	
	@Override
	protected void initPageViewListener() {
		billNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every change, including setText calls made by this class, so details
				// and verification are dropped whenever the number changes and the clerk must
				// verify again after the final edit.
				clear();
			}
		});
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.take;
	}
	
	/**
	 * 
	 * 功能描述：单号更改了 清空显示信息
	 */
	private void clear(){
		payment.setText("");
		senderName.setText("");
		senderTel.setText("");
		recieverName.setText("");
		recieverTel.setText("");
		// Buttons are disabled twice over, by the clickable flag and by the grey drawable, so
		// their look matches their state.
		normalTake.setClickable(false);
		normalTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
		exceptionTake.setClickable(false);
		exceptionTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
		verifyCode.setText("");
	}
	
	public void clickHandler(View view) {
		// Read and trimmed once before the switch, so every branch except exception_take, which
		// re-reads the raw text, uses the same value.
		String no = billNo.getText().toString().trim();
		switch (view.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.scan: {
				Intent i = new Intent(getApplicationContext(), CaptureActivity.class);
				startActivityForResult(i, 36868);
				break;
			}
			case R.id.clear:
				billNo.setText("");
				clear();
				scrollView.setVisibility(View.INVISIBLE);
				break;
			case R.id.confirm:
				AppHelper.hideKeyBoard(TakeActivity.this);
				// Length is checked after trimming, so "  123456789012 " passes, while an 11- or
				// 13-character number shows toast_bill_no_wrong and sends nothing.
				if("".equals(no)){
					ToastUtil.showHintToast(this,getResources().getString(R.string.toast_input_bill_no));
				} else if (no.length() != 12) {
					ToastUtil.showHintToast(this,getResources().getString(R.string.toast_bill_no_wrong));
				} else {
					// Wipes the previous bill's details before asking for the new one, so a failed
					// lookup cannot leave stale data on screen.
					clear();
					//初始化网络请求接口  
					GetBillInfoNetHelper mGetBillInfoNetHelper = 
							new GetBillInfoNetHelper(HttpHeader.getInstance(), TakeActivity.this);
					//添加请求参数 
					String params = "{\"action\":\"bn_info\",\"bn\":\"" + no + 
							"\",\"sid\":\"" + LoginUserHelper.getUser(this).getStoreId() + "\"}";
					Log.d("params",params);
					// The string returned by encryptData, not the plain JSON, becomes the helper's
					// parameters; the same pattern repeats in every request branch.
					Eryptogram eryptogram = new Eryptogram();
					mGetBillInfoNetHelper.setParams(eryptogram.encryptData(params));
					// 向服务器发起请求
					requestNetData(mGetBillInfoNetHelper);
				}
				break;
			case R.id.verify: { //验证验证码
				// Only the code is checked for emptiness here; the bill number goes into the
				// request without the length check used by confirm and send_verify_code.
				if ("".equals(verifyCode.getText().toString())) {
					ToastUtil.showHintToast(this,getResources().getString(R.string.toast_input_verify_code));
					break;
				}
				//初始化网络请求接口  
				VerifyCodeNetHelper mVerifyCodeNetHelper = new VerifyCodeNetHelper(HttpHeader.getInstance(), TakeActivity.this);
				Eryptogram eryptogram = new Eryptogram();
				//添加请求参数
				String params = "{\"action\":\"vd_pwd\",\"bn\":\"" + no + "\",\"pwd\":\"" + verifyCode.getText() 
						+ "\",\"sid\":\"" + LoginUserHelper.getUser(this).getStoreId() + "\"}";
				mVerifyCodeNetHelper.setParams(eryptogram.encryptData(params));
				// 向服务器发起请求
				requestNetData(mVerifyCodeNetHelper);
				break;
			}
			case R.id.send_verify_code: //发送验证码
				AppHelper.hideKeyBoard(this);
				// Same empty and 12-character checks as confirm, so a code is only requested for a
				// well-formed bill number.
				if("".equals(no)){
					ToastUtil.showHintToast(this,getResources().getString(R.string.toast_input_bill_no));
				} else if (no.length() != 12) {
					ToastUtil.showHintToast(this,getResources().getString(R.string.toast_bill_no_wrong));
				} else {
					//初始化网络请求接口  
					SendMobileVerifyCodeNetHelper mSendMobileVerifyCodeNetHelper = 
							new SendMobileVerifyCodeNetHelper(HttpHeader.getInstance(), TakeActivity.this);
					//添加请求参数 
					String params = "{\"action\":\"sd_pwd\",\"bn\":\"" + no + 
							"\",\"sid\":\"" + LoginUserHelper.getUser(this).getStoreId() + "\"}";
					Log.d("params",params);
					Eryptogram eryptogram = new Eryptogram();
					mSendMobileVerifyCodeNetHelper.setParams(eryptogram.encryptData(params));
					// 向服务器发起请求
					requestNetData(mSendMobileVerifyCodeNetHelper);
				}
				break;
			case R.id.normal_take: { //正常取件
				AppHelper.hideKeyBoard(this);
				//初始化正常取件网络请求接口  
				TakeNetHelper mTakeNetHelper = new TakeNetHelper(HttpHeader.getInstance(), TakeActivity.this);
				//添加请求参数 
				String params = "{\"action\":\"cust_get\",\"bn\":\"" + no + "\",\"sid\":\"" +
						LoginUserHelper.getUser(this).getStoreId() + "\"}";
				Log.d("params",params);
				Eryptogram en = new Eryptogram();
				mTakeNetHelper.setParams(en.encryptData(params));
				// 向服务器发起请求
				requestNetData(mTakeNetHelper);
				break;
			}
			case R.id.exception_take: { //异常取件
				Intent intent = new Intent(TakeActivity.this, ExceptionActivity.class);
				// Passes the untrimmed text, unlike the other branches, which use the trimmed
				// value.
				intent.putExtra("billNo", billNo.getText().toString());
				startActivityForResult(intent, 40);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned number comes back under "result"; setting it fires the text watcher, which
		// clears the old details.
		if (requestCode == 36868 && resultCode == RESULT_OK) {
			billNo.setText(data.getStringExtra("result"));
		} else if (requestCode == 40 && resultCode == RESULT_OK) {
			billNo.setText("");
			clear();
			scrollView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 发送验证码的结果
	 * @param parser
	 */
	public void onSendMobileVerifyCodeSuccess(SendMobileVerifyCodeParser parser) {
		if (null != parser && null != parser.getResponse()) {
			// Success here is a getSuccess() value of "0", while the other handlers test
			// getResponse().isSuccess().
			if ("0".equals(parser.getSuccess())) {
				ToastUtil.showHintToast(this,getResources().getString(R.string.toast_send_verify_code_success));
			} else {
				ToastUtil.showHintToast(this,parser.getResponse().getMessage());
			}
		}
	}

	/**
	 * 验证验证码的结果
	 */
	public void onVerifyCodeSuccess(VerifyCodeParser parser){
		if (null != parser && null != parser.getResponse()) {
			ToastUtil.showHintToast(this,parser.getResponse().getMessage());
			// The server message is shown in both cases; only a successful verification unlocks
			// the two take buttons.
			if(parser.getResponse().isSuccess()){//验证成功
				normalTake.setClickable(true);
				normalTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_selector));
				exceptionTake.setClickable(true);
				exceptionTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_selector));
			}else{
				normalTake.setClickable(false);
				normalTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
				exceptionTake.setClickable(false);
				exceptionTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
			}
		}
	}

	/**
	 * @description 获取接口信息成功
	 */
	public void onBillInfoGetSuccess(BillInfoParser parser) {
		if (null != parser && null != parser.getResponse()) {
			if(parser.getResponse().isSuccess()) {
				BillInfoParser.Result result = parser.getResult();
				senderName.setText(result.getSn());
				senderTel.setText(result.getStel());
						recieverName.setText(result.getGn());
				recieverTel.setText(result.getGtel());
				// A payment value of "0" shows send_pay in black; any other value, such as "1",
				// shows take_pay in bold red.
				if("0".equals(result.getPayment())) {
					payment.setText(getString(R.string.send_pay));
					payment.setTextColor(Color.BLACK);
				} else {
					payment.setText(Html.fromHtml("<b>" + getString(R.string.take_pay) + "</b>"));
					payment.setTextColor(Color.RED);	
				}
				// Details become visible, but both take buttons stay disabled until the code is
				// verified.
				scrollView.setVisibility(View.VISIBLE);
				//取件码验证成功前不能取件
				normalTake.setClickable(false);
				normalTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
				exceptionTake.setClickable(false);
				exceptionTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_button));
			 } else {
				ToastUtil.showHintToast(this, parser.getResponse().getMessage());
				// On failure the panel is still shown, holding the fields that clear() emptied
				// before the request.
				scrollView.setVisibility(View.VISIBLE);
			 }
		}
	}

	/**
	 * 正常取件
	 * @param parser
	 */
	public void onTakeSuccess(TakeParser parser) {
		if (null != parser && null != parser.getResponse()) {
			if(parser.getResponse().isSuccess()) {
				ToastUtil.showHintToast(this,getResources().getString(R.string.toast_take_success));
				// Emptying the number fires the watcher, which clears the fields; clear() is also
				// called directly before the panel is hidden.
				billNo.setText("");
				clear();
				scrollView.setVisibility(View.INVISIBLE);
			} else {
				ToastUtil.showHintToast(this,parser.getResponse().getMessage());	
			}
		}
	}

}
