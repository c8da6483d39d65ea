/*
 * Shows a web page for the logged-in store in a WebView, with a thin progress bar drawn over it.
 * On create, it sends an encrypted get_ces_orderlist_url request carrying the store id.
 * onWebUrlSuccess loads the returned URL when the response succeeds. Links then open in the same
 * WebView, and Back steps through its history before leaving.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sf.store.R;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.WebUrlNetHelper;
import com.sf.store.parse.WebUrlParser;
import com.sf.store.util.ActivityManagerUtil;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

/**
 * 上门收送 WebView展示
 */
public class SkssWebViewActivity extends BaseActivity {

	private static final String TAG = "SkssWebViewActivity";
	private Button backBtn;
	private WebView mWebView;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		ActivityManagerUtil.getInstance().addActivity(this);
		// The page URL is fetched straight away; the WebView stays empty until onWebUrlSuccess
		// loads it.
		getWebUrl();
	}
	
	/**
	 * 获取WebView的Url
	 */
	private void getWebUrl() {
		WebUrlNetHelper lnh = new WebUrlNetHelper(HttpHeader.getInstance(), this);
		Eryptogram eryptogram = new Eryptogram();
		String storeId = LoginUserHelper.getStoreId(this);
		// The store id comes from LoginUserHelper, and the JSON is encrypted with Eryptogram
		// before sending.
		String params = "{\"action\":\"get_ces_orderlist_url\",\"storeId\":\""+ storeId +"\"}";
		Log.d("params", params);
		lnh.setParams(eryptogram.encryptData(params));
		requestNetData(lnh);
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.skss_webview;
	}

	@Override
	protected void initPageView() {
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays out children with AbsoluteLayout params, so the bar is full width, 5 pixels
		// tall and placed at the top-left.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0));  
		
		backBtn = (Button) findViewById(R.id.skss_back);
		mWebView = (WebView) findViewById(R.id.skss_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initPageViewListener() {
		backBtn.setOnClickListener(backClickListener);
		
		// Added as a child of the WebView so the bar sits over the page.
		mWebView.addView(progressBar);
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);
	}

	@Override
	protected void process(Bundle arg0) {
		
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Opens HomeActivity and closes this one, rather than only finishing.
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			startActivity(i);
			finish();
		}
	};
	
	private WebViewClient webViewClient = new WebViewClient() {
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
		}
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading keeps every link inside this WebView instead of passing
			// it to another app.
			view.loadUrl(url);
			return true;
		}
	};
	
	public WebChromeClient webChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			// progressBar
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackEnable = false;
		// Back walks the WebView history and consumes the event; with no history, or for any other
		// key, default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			isBackEnable = true;
		} else {
			isBackEnable = super.onKeyDown(keyCode, event);
		}
		return isBackEnable;
	}
	
	/**
	 * 获取URL 成功。
	 */
	public void onWebUrlSuccess(WebUrlParser parser) {
		// A null parser or response is ignored; a failed response shows the server message and
		// leaves the page blank.
		if (parser != null && parser.getResponse() != null) { // 数据获取成功
			if (parser.getResponse().isSuccess()) {// 查询成功
				mWebView.loadUrl(parser.getResult().getUrl());
				Log.i(TAG, parser.getResult().getUrl());
				mWebView.requestFocus();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
