/*
 * Shows the already_take layout and nothing more, as the base activity's view, listener and
 * process hooks are all left empty.
 */
package com.sf.store.activity;

import android.os.Bundle;

import com.sf.store.R;
import com.britenix.android.base.BaseActivity;

//已收件界面
public class AlreadyTakeActivity extends BaseActivity {

	@Override
	protected void initPageView() {
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.already_take;
	}

	@Override
	protected void process(Bundle arg0) {
	}

}
