/*
 * Builds the request header map that ConnectNetHelper keeps from construction.
 */
package com.britenix.android.net;

import android.app.Activity;

import java.util.HashMap;

public interface HeaderInterface {
	public HashMap<String,String>initHeader(Activity activity);
}
