/*
 * Members a request helper supplies: parser, parameters, server URL and headers, plus the success
 * and failure handlers that DataRequestTask calls.
 */
package com.britenix.android.net;

import java.util.HashMap;

/**
 * 网络连接通讯封装接口
 */
public interface ConnectNetHelperInterface {
	public Object initParser();

	public HashMap<String, String> initParameter();

	public String initServerUrl();
	
	public HashMap<String, String> getHeader();

	public void requestNetDataFail(ErrorInfo errorInfo);

	public void requestSuccess(Object obj);
	
}
