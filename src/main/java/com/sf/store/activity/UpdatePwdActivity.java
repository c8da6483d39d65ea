/*
 * Lets a logged-in user change their password: the three fields are checked on the device, and a
 * ch_pwd request is built, encrypted and sent only if every check passes. The confirm button runs
 * validate, which stops at the first failing rule, shows a hint and focuses that field. On success
 * it puts the user id from LoginUserHelper and the old and new passwords into a JSON string.
 * onUpdateSuccess handles the server reply: it either opens the login screen or shows the server's
 * message in a dialog.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import com.sf.store.R;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.UpdatePwdNetHelper;
import com.sf.store.parse.UpdatePwdParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;

public class UpdatePwdActivity extends BaseActivity {
	
	private static final String TAG = "UpdatePwdActivity";
	/**
	 * These three references are set in initPageView, and clickHandler and validate read them, so
	 * neither may run before it.
	 */
	private EditText oldPwd;
	private EditText newPwd;
	private EditText confirmPwd;

	@Override
	protected void process(Bundle arg0) {

	}

	@Override
	protected void initPageView() {
		oldPwd = (EditText) findViewById(R.id.oldpwd_edit);
		newPwd = (EditText) findViewById(R.id.newpwd_edit);
		confirmPwd = (EditText) findViewById(R.id.confirmpwd_edit);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.update_pwd;
	}

	/**
	 * Dispatches on the clicked view's id: cancel closes the screen, confirm validates and sends,
	 * and any other id does nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {

		case R.id.cancel_btn:
			finish();
			break;

		case R.id.confirm_btn:
			// The untrimmed text is what gets sent; trimming is used only for the emptiness checks
			// in validate.
			String oldPassWordStr = oldPwd.getText().toString();
			String newPassWordStr = newPwd.getText().toString();
			String confirmWordStr = confirmPwd.getText().toString();
			
			if(validate(oldPassWordStr,newPassWordStr,confirmWordStr)) {
				String userName = LoginUserHelper.getUserId(this);
				UpdatePwdNetHelper netHelper = new UpdatePwdNetHelper(HttpHeader.getInstance(),this);
				Eryptogram eryptogram = new Eryptogram();
				// JSONObject.quote escapes each value and wraps it in quotes, so a password such
				// as ab"c becomes "ab\"c" and the JSON stays valid. The whole string is then
				// encrypted before it reaches the helper.
				StringBuffer param = new StringBuffer("{\"action\":\"ch_pwd\",")
										.append("\"username\":").append(JSONObject.quote(userName)).append(",")
										.append("\"oldpwd\": ").append(JSONObject.quote(oldPassWordStr)).append(",")
										.append("\"newpwd\":").append(JSONObject.quote(newPassWordStr)).append("}");
				netHelper.setParams(eryptogram.encryptData(param.toString()));
				requestNetData(netHelper);
			}				
			
			break;
		}

	}

	/**
	 * A null parser or null response is silently ignored. A successful reply shows the localized
	 * message and starts LoginActivity; any other reply shows the server message in a dialog.
	 */
	public void onUpdateSuccess(UpdatePwdParser parser) {
		if(parser != null) {
			if(parser.getResponse() != null) {
				if(parser.getResponse().isSuccess()) {
					// 修改密码成功
					Toast.makeText(this, getString(R.string.password_success), Toast.LENGTH_LONG).show();
					Log.i(TAG, getString(R.string.password_success));
					Intent intent = new Intent();
					intent.setClass(UpdatePwdActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns true only if all seven checks pass, in field order: old, new, confirm, then new
	 * equals confirm. Emptiness is tested on trimmed text, but the six-character minimum uses the
	 * untrimmed length. So six spaces fail as empty, while " abcde" (a space plus five letters)
	 * passes. The final equality test is exact, so a trailing space in only one field counts as a
	 * mismatch.
	 */
	private boolean validate(String oldPassWordStr,String newPassWordStr,String confirmWordStr) {
		boolean result = false;
		
		if (TextUtils.isEmpty(oldPassWordStr.trim())) {
			// 旧密码为空
			ToastUtil.showHintToast(this, getString(R.string.old_hint_password));
			Log.i(TAG, getString(R.string.old_hint_password));
			oldPwd.requestFocus();
		} else if (oldPassWordStr.length() < 6) {
			// 旧密码位数不能小于6位
			ToastUtil.showHintToast(this, getString(R.string.toast_old_password));
			Log.i(TAG, getString(R.string.toast_old_password));
			oldPwd.requestFocus();
		} else if (TextUtils.isEmpty(newPassWordStr.trim())) {
			// 新密码为空
			ToastUtil.showHintToast(this, getString(R.string.new_hint_password));
			Log.i(TAG, getString(R.string.new_hint_password));
			newPwd.requestFocus();
		} else if (newPassWordStr.length() < 6) {
			// 新密码位数不能小于6位
			ToastUtil.showHintToast(this, getString(R.string.toast_new_password));
			Log.i(TAG, getString(R.string.toast_new_password));
			newPwd.requestFocus();
		} else if (TextUtils.isEmpty(confirmWordStr.trim())) {
			// 确认新密码为空
			ToastUtil.showHintToast(this, getString(R.string.confirm_hint_password));
			Log.i(TAG, getString(R.string.confirm_hint_password));
			confirmPwd.requestFocus();
		} else if (confirmWordStr.length() < 6) {
			// 确认新密码位数不能小于6位
			ToastUtil.showHintToast(this, getString(R.string.toast_confirm_password));
			Log.i(TAG, getString(R.string.toast_confirm_password));
			confirmPwd.requestFocus();
		} else if(!newPassWordStr.equals(confirmWordStr)) {
			// 新密码和确认新密码不一致
			ToastUtil.showHintToast(this, getString(R.string.toast_confirm_new));
			Log.i(TAG, getString(R.string.toast_confirm_new));
			confirmPwd.requestFocus();
		} else {
			result = true;
		}
		
		return result;
	}

}
