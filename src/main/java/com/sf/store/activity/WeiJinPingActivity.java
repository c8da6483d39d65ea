/*
 * Fetches and lists the entries of one kind, chosen by the type extra, which WeiJinPingTabActivity
 * sets to "0" or "1". initPageView reads the type, and onCreate encrypts it and sends it once.
 * initDataSuccess stores the reply's items and builds a new adapter for the list view.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.adapter.WjpListViewAdapter;
import com.sf.store.bean.wjp.WjpPo;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.WjpNetHelper;
import com.sf.store.parse.WjpParser;
import com.sf.store.util.Eryptogram;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class WeiJinPingActivity extends BaseActivity {

	/**
	 * Stays null until a successful reply arrives, and each reply replaces it as a whole.
	 */
	List<WjpPo> wjpItems = null;
	
	private TextView wjpType;
	private TextView wjpExample;
	private ListView listWjp;
	
	private String type;
	
	/**
	 * initData needs type, so it must run after super.onCreate has triggered initPageView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.weijinping;
	}

	@Override
	protected void initPageView() {
		wjpType = (TextView)findViewById(R.id.wjpType);
		wjpExample = (TextView)findViewById(R.id.wjpExample);
		listWjp = (ListView)findViewById(R.id.listWjp);
		
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle arg0) {

	}

	/**
	 * Only the encrypted type value is sent, so this.type must be set by this point.
	 */
	private void initData() {
		WjpNetHelper netHelper = new WjpNetHelper(
				HttpHeader.getInstance(), this);
		Log.d("type", this.type);
		netHelper.setType(new Eryptogram().encryptData(this.type));
		requestNetData(netHelper);
	}

	/**
	 * Success stores the items and rebuilds the list; a server error shows its message; a null
	 * parser or response does nothing.
	 */
	public void initDataSuccess(WjpParser parser) {
		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {
					wjpItems = parser.getResult();
					showListView();
				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}
	
	private void showListView() {
		WjpListViewAdapter wjpListViewAdapter = new WjpListViewAdapter(this, wjpItems);
		listWjp.setAdapter(wjpListViewAdapter);
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		}
	}
}
