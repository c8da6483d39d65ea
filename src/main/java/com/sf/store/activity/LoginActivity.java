/*
 * Runs the login screen. onCreate sends an update check at once, and initPageView fills the
 * username from the stored login user. Both requests are JSON strings passed through
 * Eryptogram.encryptData and sent with requestNetData, and onCheckSuccess and onLoginSuccess take
 * the parsed replies. A successful login stores a User through LoginUserHelper and opens either
 * SkssWebViewActivity or HomeActivity. The Back key asks for confirmation before leaving the app.
 */
package com.sf.store.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.sf.store.R;
import com.sf.store.bean.User;
import com.sf.store.net.CheckUpdateNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.LoginNetHelper;
import com.sf.store.parse.CheckUpdateParser;
import com.sf.store.parse.LoginParser;
import com.sf.store.update.UpdateControl;
import com.sf.store.util.Consts;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.StringTrans;
import com.sf.store.util.ToastUtil;
import com.sf.store.util.VersionUitl;
import com.britenix.android.base.BaseActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	
	private EditText username, password;
	
	protected void process(Bundle savedInstanceState) {
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check goes out straight after super.onCreate, before the user can press
		// login.
		checkUpdate();
    }
    
    public void checkUpdate() {
    	VersionUitl util = new VersionUitl(getApplicationContext());
    	String versionName = util.getVersionName();
    	String applicationName = Consts.APPLICATION_NAME;
    	
    	//检查更新
		CheckUpdateNetHelper lnh = new CheckUpdateNetHelper(HttpHeader.getInstance(), this);
		Eryptogram	eryptogram = new Eryptogram();
		// The body is a JSON object with action "checkUpate" plus the application and version
		// names. It is logged in plain form before being passed to encryptData.
		String params = "{\"action\":\"checkUpate\",\"applicationName\":\"" + applicationName + "\",\"versionName\":\"" + versionName + "\"}";
		Log.d("params", params);
		params = eryptogram.encryptData(params);
		lnh.setParams(params);
		requestNetData(lnh, false); 		//请求网络数据
    }
    
	@Override
	protected void initPageView() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		
		getSharedPreferences("user", MODE_PRIVATE);
		username.setText(LoginUserHelper.getUserId(this));
		// When a saved user id fills the username, focus moves straight to the password field.
		if (!"".equals(username.getText().toString()))
			password.requestFocus();
	}
	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.login;
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.login:
			doLogin();
			break;
		}
	}
	
	/**
	 * 检查更新返回
	 * @param parser
	 */
	public void onCheckSuccess(final CheckUpdateParser parser) {
		// Returns quietly when there is no parsed reply, so nothing is shown.
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		
		if (parser.getResponse().isSuccess()) { //请求成功
			String type = parser.getResult().getUpdate(); //1表示需要升级
			// Only an update value of exactly "1" offers an upgrade. Any other value, including
			// null, leaves the screen as it is.
			if ("1".equals(type)) { //升级
				
				String newFunction = parser.getResult().getNewFunction(); //升级内容
				String updateContent = StringTrans.str2AddLinefeed(newFunction); //升级内容，每个之间加换行
				TextView tv = new TextView(this); //只读文本框
				tv.setText(updateContent); //升级内容文本框
				tv.setGravity(Gravity.TOP);
				tv.setTextSize(18);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.TOP; // 居上显示
				tv.setLayoutParams(lp);
				int lines = newFunction.split(",").length;
				tv.setLines(lines+1); //显示行数
				
				String newVersion = parser.getResult().getVersionName(); //版本名称
				final String new_version_url = parser.getResult().getUrl();
				
				// The message joins the new version name and the reformatted feature text. "升级"
				// calls UpdateControl.doComUpdate with the download URL, version, text,
				// Consts.APK_URL and the file name Store.apk. "不了" only dismisses the dialog.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				
				alertDialog.setMessage("发现新版本v"+newVersion+"\n"+updateContent);
				alertDialog.setTitle("升级提示");
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "升级", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("info", "点击升级应用\"升级\"按钮,进入下载程序");
						UpdateControl.doComUpdate(LoginActivity.this, android.R.drawable.stat_sys_download,"升级下载" ,
								"", new_version_url, newVersion, updateContent, Consts.APK_URL, "Store.apk");
					}
				});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("info", "点击升级应用\"不了\"按钮,隐藏对话框");
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		} else { //请求失败
			// A failed check shows the server's message in a simple alert.
			this.showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}
	
	public void onLoginSuccess(final LoginParser parser) {
		if (parser == null || parser.getResponse() == null) {
			return;
		}
		
		if (parser.getResponse().isSuccess()) { //登录成功
			User user = new User();
			// The user id is taken from the username field, not from the reply. Every other field
			// is copied from the parsed result.
			user.setUserId(username.getText().toString());
			user.setStoreId(parser.getResult().getSid());
			user.setServiceContent(parser.getResult().getServiceContent());
			user.setProvinceId(parser.getResult().getProvinceId());
			user.setProvinceName(parser.getResult().getProvinceName());
			user.setCityId(parser.getResult().getCityId());
			user.setCityName(parser.getResult().getCityName());
			
			LoginUserHelper.login(getApplicationContext(), user);
			
			Intent i;
			// A service content equal to Consts.SERVICE_CONTENT_ONE opens SkssWebViewActivity, and
			// any other value opens HomeActivity. A null service content throws here.
			if (user.getServiceContent().equals(Consts.SERVICE_CONTENT_ONE)) {
				i = new Intent(getApplicationContext(), SkssWebViewActivity.class);
			} else {
				i = new Intent(getApplicationContext(), HomeActivity.class);
			}
			startActivity(i);
			// finish removes the login screen, so Back from the next screen does not return here.
			finish();
		} else { 
			this.showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation and returns false without calling super, so the default
        // Back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
    private void exit() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("退出应用？");
    	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
    	});
    	alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
    	});
    	alertDialog.show();
    }
	
	private void doLogin() {
		if (isValid()) {
			LoginNetHelper lnh = new LoginNetHelper(HttpHeader.getInstance(), this);
			Eryptogram	eryptogram = new Eryptogram();
			// JSONObject.quote wraps each value in double quotes and escapes quotes and
			// backslashes, so any typed username or password keeps the body valid JSON.
			String params = "{\"action\":\"login\",\"un\":" + JSONObject.quote(username.getText().toString()) + ",\"pwd\":" + JSONObject.quote(password.getText().toString()) + "}";
			params = eryptogram.encryptData(params);
			lnh.setParams(params);
			requestNetData(lnh); 		//请求网络数据
		}
	}
	
	private boolean isValid() {
		boolean success = false;
		// The username must be non-blank after trimming, but the password only needs to be
		// non-empty. A password of three spaces passes, while a username of three spaces shows the
		// username hint. Only the first failing field gets a toast.
		if (TextUtils.isEmpty(username.getText().toString().trim())) {
			ToastUtil.showHintToast(this, getString(R.string.hint_username));
		} else if (TextUtils.isEmpty(password.getText().toString())) {
			ToastUtil.showHintToast(this, getString(R.string.hint_password));
		} else {
			success = true;
		}
		
		return success;
	}
}
