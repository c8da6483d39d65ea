/*
 * Wrapper that NetworkWrapperFactory builds for API_TYPE_JAVA; requestData returns null without
 * contacting the network, and disconnect does nothing.
 */
package com.britenix.android.net;

import android.app.Activity;

import com.britenix.android.base.BaseActivity;

import java.io.IOException;
import java.util.HashMap;

public class JavaNetworkWrapper extends AbstractNetworkWrapper{
	BaseActivity mActivity;
	/**
	 * The activity must be a BaseActivity, since it is cast here.
	 */
	public JavaNetworkWrapper(int httpType, Activity mActivity) {
		super(httpType);
		this.mActivity=(BaseActivity) mActivity;
	}
	public JavaNetworkWrapper(int httpType) {
		super(httpType);
	}
	@Override
	public String requestData(String url, HashMap<String, String> params)
			throws IOException {
		return null;
	}
	@Override
	public void disconnect() {
	}

}
