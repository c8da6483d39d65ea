/*
 * Performs a blocking HTTP GET or POST with the Apache HTTP client and returns the response body
 * as one string. requestData picks the method from the type given at construction. doHttpRequest
 * builds the request, copies headers from the activity's ConnectNetHelper, runs it on a new client
 * with 30-second timeouts, stores the response headers back on that helper and reads the body. The
 * request and client stay in fields so that a later disconnect call can abort them and shut the
 * client down.
 */
package com.britenix.android.net;

import android.app.Activity;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.LogPrinter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * Using Apache's HTTP client to fulfill the network requesting. WARNING,
 * make sure you call the shutdown() method of the Apache's HTTP Client to
 * release the connection resources.
 **/
public class ApacheNetworkWrapper extends AbstractNetworkWrapper {
	
	/**
	 * The last GET request, the last POST request and the client that ran them; each request
	 * overwrites these, so disconnect acts only on the most recent one.
	 */
	private HttpGet mHttpGet = null;
	private HttpPost mHttpPost = null;
	private DefaultHttpClient mHttpClient = null;
	/**
	 * Supplies the ConnectNetHelper whose headers are sent and which receives the response
	 * headers; the two-argument constructor sets it by casting to BaseActivity.
	 */
	BaseActivity mActivity;
	
	public ApacheNetworkWrapper(int httpType) {
		super(httpType);
	}
	
	public ApacheNetworkWrapper(int httpType,Activity mActivity) {
		super(httpType);
		this.mActivity=(BaseActivity) mActivity;
	}
	
	@Override
	public String requestData(String url, HashMap<String, String> params) throws IOException {
		String responseData = null;
		
		// Unknown types fall back to POST: with the base class default of 0, the default branch
		// sends a POST.
		switch (mHttpType) {
		case HTTP_TYPE_GET:
			responseData = doHttpRequest(HTTP_TYPE_GET, url, params);
			break;
		case HTTP_TYPE_POST:
			responseData = doHttpRequest(mHttpType, url, params);
			break;
		default:
			responseData = doHttpRequest(HTTP_TYPE_POST, url, params);
			break;
		}
		return responseData;
	}
	
	@Override
	public void disconnect() {
		try {
			if (mHttpGet != null && !mHttpGet.isAborted()) {
				mHttpGet.abort();
			}
			if (mHttpPost != null && !mHttpPost.isAborted()) {
				mHttpPost.abort();
			}
			// Shutting down the connection manager frees the client's connections; any exception
			// in this block is logged and not propagated to the caller.
			mHttpClient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			LogPrinter.debugError("Error -- > ApacheNetworkWrapper.disconnect : e = " + e.toString());
		}
	}
	
	/**
	 * 发送网络请求
	 * @param type 请求方式
	 * @param url 接口地址
	 * @param params 参数
	 * @return 接口请求后返回的数据
	 * @throws IOException
	 */
	private String doHttpRequest(int type, String url, HashMap<String, String> params) throws IOException {
		String result;
		if (type == HTTP_TYPE_GET) {
			if (params != null) {
				StringBuffer paramsSB = new StringBuffer();
				Iterator<String> iterator = params.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					key = key.trim();
					paramsSB.append(URLEncoder.encode(key, HTTP.UTF_8) + "=" + URLEncoder.encode(params.get(key), HTTP.UTF_8) + "&");
				}
				// Keys and values are UTF-8 URL-encoded, as the POST form is.
				// This drops the trailing '&': {a=1, b=2} becomes "a=1&b=2&" and then "a=1&b=2".
				// The order follows HashMap iteration. An empty map leaves the URL ending in "?".
				if(paramsSB.length() != 0){
					paramsSB.deleteCharAt(paramsSB.length() - 1);
				}
				url = url + "?" + paramsSB.toString().trim();
			}
			LogPrinter.debugError("get url = " + url);
			mHttpGet = new HttpGet(url);
			// 设置请求头
			setHttpHeaders(mHttpGet, mActivity.getConnectNetHelper().getHeader());
			
			// A new client for each request, with REQUEST_TIMEOUT (30000 ms) for both connecting
			// and waiting on socket reads.
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
			mHttpClient = new DefaultHttpClient(httpParams);
			
			HttpResponse httpResponse = mHttpClient.execute(mHttpGet);
			Header[] heads = httpResponse.getAllHeaders();
			// Response headers are stored on the helper before the status check, so they are
			// updated even when a non-200 response then throws.
			mActivity.getConnectNetHelper().setResponseHeader(heads);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream instream = httpEntity.getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
				StringBuffer stringBuffer = new StringBuffer();
				String line = null;
				// readLine strips line breaks, so a two-line body "a" and "b" is returned as "ab".
				while (true) {
					line = bufferedReader.readLine();
					if (line == null){
						break;
					}
					stringBuffer.append(line);
				}
				result = stringBuffer.toString();
			}
			else{
				// Any status except 200 becomes an IOException with no message, which
				// DataRequestTask reports as ERROR_CODE_IO.
				throw new IOException();
			}
			return result;
		}
		else if (type == HTTP_TYPE_POST) {
			LogPrinter.debugError("post url = " + url);
			mHttpPost = new HttpPost(url);
			setHttpHeaders(mHttpPost, mActivity.getConnectNetHelper().getHeader());
			if (params != null) {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				Iterator<String> iterator = params.keySet().iterator();
				// st only builds a log string; its values are not encoded and are not sent.
				String st = "?";
				while (iterator.hasNext()) {
					String key = iterator.next();
					nameValuePair.add(new BasicNameValuePair(key, params.get(key)));
					st = st + key + "=" + params.get(key) + "&";
				}
				LogPrinter.debugError("params = " + st);
				// UrlEncodedFormEntity URL-encodes the form body as UTF-8; with null params the
				// POST has no body.
				mHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
			}
			
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
			mHttpClient = new DefaultHttpClient(httpParams);
			
			HttpResponse httpResponse = mHttpClient.execute(mHttpPost);
			// Unlike the GET branch, the status is checked before the response headers are stored,
			// so a non-200 POST leaves the helper's previous headers in place.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException();
			}
			Header[] heads = httpResponse.getAllHeaders();
			mActivity.getConnectNetHelper().setResponseHeader(heads);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream instream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
			StringBuffer stringBuffer = new StringBuffer();
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null){
					break;
				}
				stringBuffer.append(line);
			}
			result = stringBuffer.toString();
			return result;
		}
		// Reached only for a type that is neither GET nor POST, which requestData never passes.
		return null;
	}
	
	/**
	 * 请求头添加
	 * @param httpRequest
	 * @param map
	 */
	private void setHttpHeaders(AbstractHttpMessage httpRequest, Map<String, String> map) {
		// Each map entry is applied with setHeader, which replaces any earlier header of the same
		// name on the request.
		Iterator<String> keyIterator = map.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			key = key.trim();
			String value = map.get(key);
			httpRequest.setHeader(key, value);
		}
	}
}
