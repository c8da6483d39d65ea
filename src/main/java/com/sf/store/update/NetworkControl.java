/*
 * Opens an HttpURLConnection to the given URL with 30-second connect and read timeouts; no
 * connection is made yet.
 */
package com.sf.store.update;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkControl {
	private static final int TIMEOUT = 30 * 1000;

	public static HttpURLConnection getURLConnection(String url, Context context) throws IOException {
		// A malformed URL throws before any network access.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
