package com.sf.store.util;

import com.britenix.android.net.AbstractNetworkWrapper;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HttpUtils {

	/**
	 * 发送请求并返回应答实体
	 * 
	 * @param method AbstractNetworkWrapper.HTTP_TYPE_GET时参数放在地址中，否则以表单POST
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> params, int method) throws IOException {
		HttpUriRequest request;
		if (method == AbstractNetworkWrapper.HTTP_TYPE_GET) {
			request = new HttpGet(url + "?" + URLEncodedUtils.format(params, HTTP.UTF_8));
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			request = post;
		}
		HttpResponse response = new DefaultHttpClient().execute(request);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		}
		return response.getEntity();
	}
}
