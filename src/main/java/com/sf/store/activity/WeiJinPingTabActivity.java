/*
 * Hosts two tabs, both running WeiJinPingActivity, which differ only in the type extra they pass
 * to it.
 */
package com.sf.store.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.sf.store.R;

public class WeiJinPingTabActivity extends TabActivity{
	private TabHost m_tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weijinping_tab);
		m_tabHost = this.getTabHost();
		m_tabHost.getTabWidget();

		addTab(getString(R.string.weifa), getString(R.string.weifa),
				WeiJinPingActivity.class);
		
		addTab(getString(R.string.weigui), getString(R.string.weigui),
				WeiJinPingActivity.class);
	}

	/**
	 * The tab whose name equals the weigui string gets type "1", and every other name, weifa
	 * included, gets "0". The name also serves as the tab's tag, and the label as its indicator
	 * text.
	 */
	private void addTab(String name, String lable, Class cls) {
		String type = "0";
		if (name.equals(getString(R.string.weigui))) {
			type = "1";
		}
		
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("type", type);
		TabHost.TabSpec tabSpec = m_tabHost.newTabSpec(name);
		tabSpec.setIndicator(lable, null);
		tabSpec.setContent(intent);
		m_tabHost.addTab(tabSpec);
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		}
	}
	
}
