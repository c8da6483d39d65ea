package com.britenix.android;

import android.os.Bundle;

import com.britenix.android.base.BaseActivity;
import com.sf.store.R;

/** A small page of the base library, playing the app's screen in its tests. */
public class PageActivity extends BaseActivity {
	Object delivered;

	@Override
	protected int initPageLayoutID() {
		return R.layout.update_downing_layout;
	}

	@Override
	protected void initPageView() {
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}
}
