/*
 * Builds a title-less screen with three tabs, each running WaitingTakeActivity with a "state"
 * extra that holds that tab's label. Tapping the back view closes the screen.
 */
package com.sf.store.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.sf.store.R;

public class InventoryActivity extends TabActivity {
	
	private TabHost m_tabHost;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // This must run before setContentView on the next line, or the platform rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示title
        setContentView(R.layout.inventory);
        m_tabHost = getTabHost();
        m_tabHost.getTabWidget();
        
        //待取件人件
        addTab(getString(R.string.tab_waiting_take), getString(R.string.tab_waiting_take), WaitingTakeActivity.class);
        //待发件包裹
        addTab(getString(R.string.tab_waiting_send), getString(R.string.tab_waiting_send), WaitingTakeActivity.class);
        //全部
        addTab(getString(R.string.tab_all), getString(R.string.tab_all), WaitingTakeActivity.class);
	}

	
	/**
	 * One string serves as the tab tag, the indicator text and the "state" extra, so the child
	 * activity can tell the tabs apart only by that string.
	 */
	private void addTab(String tag, String lable, Class cls) {
		Intent intent = new Intent();
	    intent.setClass(this, cls);
	    intent.putExtra("state", tag);
	    TabHost.TabSpec spec = m_tabHost.newTabSpec(tag);
	    spec.setIndicator(lable, null);//lable与上行tag意义相同
	    
	    spec.setContent(intent);
	    m_tabHost.addTab(spec);
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}
}
