package com.sf.store.util;

import android.content.Context;

public class VersionUitl {
	private Context context;

	public VersionUitl(Context context) {
		this.context = context;
	}

	public String getVersionName() {
		return AppHelper.getVersionName(context);
	}
}
