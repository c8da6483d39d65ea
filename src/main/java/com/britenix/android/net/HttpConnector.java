/*
 * Shared entry point that checks connectivity, then builds a network wrapper for each request and
 * keeps the latest one so disconnect can abort it. DataRequestTask fetches the single instance in
 * onPreExecute, calls sendRequest from its background thread and calls disconnect when cancelled.
 */
package com.britenix.android.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.exception.NetworkUnavailableException;
import com.britenix.android.exception.UndefinedCommandException;

import java.io.IOException;
import java.util.HashMap;

public class HttpConnector {
    
    /**
     * Created on the first getHttpConnector call; the Context from that first call is kept and
     * later ones are ignored.
     */
    private static HttpConnector         mHttpConnector = null;
    private ConnectivityManager  mConnectManager = null;
    private AbstractNetworkWrapper      mNetworkWrapper = null;
    private Context mContext = null;
    
    /**
     * @param context Used to initialize the Network Connector
     */
    private HttpConnector(Context context) {
        // Prevent from instantiating
        this.mContext = context;
    }
    
    /**
     * @param context The context used to construct the <code>HttpConnector</code>
     * @return SingletonHTTPConnector - Singleton instance of network connector 
     */
    public synchronized static HttpConnector getHttpConnector(Context context) {
        if (mHttpConnector == null) {
            mHttpConnector = new HttpConnector(context);
        }
        return mHttpConnector;
    }
    
    /**
     * @param url 请求地址
     * @param requestParams 请求参数
     * @return 服务器响应的数据
     * @throws NetworkUnavailableException
     */
    public String sendRequest(int networkAPIType, int httpType, HashMap<String, String> requestParams, String url,BaseActivity mActivity)
            throws NetworkUnavailableException, UndefinedCommandException, IOException {
        // Checked before any wrapper is built, so with no network nothing is created and
        // DataRequestTask maps the exception to ERROR_CODE_NET.
        if (!isNetworkAvailable()) {
            throw new NetworkUnavailableException("There is no available network !");
        }
        
        // A new factory and wrapper for each call; replacing mNetworkWrapper means disconnect
        // reaches only the most recent request.
        NetworkWrapperFactory factory = new NetworkWrapperFactory(httpType,mActivity);
        mNetworkWrapper = factory.createNetworkWrapper(networkAPIType);
        return mNetworkWrapper.requestData(url, requestParams);
    }
    
    /**
     * disconnecting from the network
     */
    public void disconnect() {
        if (mNetworkWrapper != null) {
            mNetworkWrapper.disconnect();
        }
    }
    
    private boolean isNetworkAvailable() {
        if (mConnectManager == null) {
            mConnectManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // An active network must exist and report isAvailable; with no active network the check
        // returns false before isAvailable is reached.
        return mConnectManager.getActiveNetworkInfo() != null && mConnectManager.getActiveNetworkInfo().isAvailable();
    }
    
}
