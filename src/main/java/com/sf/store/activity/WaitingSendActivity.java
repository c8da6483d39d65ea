/*
 * Shows the waiting_send layout and nothing more; its other overridden hooks are empty, so it
 * loads no data and handles no clicks.
 */
package com.sf.store.activity;

import android.os.Bundle;

import com.sf.store.R;
import com.britenix.android.base.BaseActivity;

public class WaitingSendActivity extends BaseActivity {

	@Override
	protected void process(Bundle arg0) {

	}

	@Override
	protected void initPageView() {

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.waiting_send;
	}

}
