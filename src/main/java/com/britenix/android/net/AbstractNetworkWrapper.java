package com.britenix.android.net;

import java.io.IOException;
import java.util.HashMap;

/**
 * Defined the hierarchy of network requesting methods. All the methods that 
 * request networking should extends this class.
 **/
public abstract class AbstractNetworkWrapper {
	
	/**
	 * Declare two HTTP request method: HTTP_TYPE_GET & HTTP_TYPE_POST.
	 **/
	public static final int HTTP_TYPE_GET = 1;
	public static final int HTTP_TYPE_POST = 2;
	/**
	 * The timeout is in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds. ApacheNetworkWrapper
	 * uses it for both the connect and the read timeout.
	 */
	public static final int REQUEST_TIMEOUT = 30 * 1000;
	/**
	 * 0 matches neither GET nor POST. ApacheNetworkWrapper sends any value other than GET as POST.
	 */
	protected int mHttpType = 0;
	
	/**
	 * Set the HTTP request method. The constructor is mean to be called by all
	 * the children classes who extend this class.
	 * 
	 * @param httpType   the content of it must be one of the <code>HTTP_TYPE_GET</code> & <code>HTTP_TYPE_POST</code>.
	 **/
	public AbstractNetworkWrapper(int httpType) {
		mHttpType = httpType;
	}
	
	/**
	 * 连接网络请求数据
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public abstract String requestData(String url, HashMap<String, String> params) throws IOException;
	
	/**
	 * 关闭网络连接通讯
	 */
	public abstract void disconnect();

}
