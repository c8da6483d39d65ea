/*
 * Chooses the network wrapper for a request and passes on the HTTP method and activity the factory
 * was built with.
 */
package com.britenix.android.net;

import android.app.Activity;

/**
 * 网络请求Facory
 */
public class NetworkWrapperFactory implements INetworkWrapperFactory {
	
    public static final int API_TYPE_JAVA    = 3;
	public static final int API_TYPE_APACHE  = 4;
    
    private int mHttpType;
    private AbstractNetworkWrapper mNetworkWrapper;
    private Activity mActivity;
    
    public NetworkWrapperFactory(AbstractNetworkWrapper netWorkWrapper){
    	this.mNetworkWrapper = netWorkWrapper;
    }
    
    public NetworkWrapperFactory(int httpType,Activity activity){
        this.mHttpType = httpType;
        this.mActivity=activity;
    }
    
    @Override
    public AbstractNetworkWrapper createNetworkWrapper(int networkAPIType) {
        
    	// A factory built from an existing wrapper returns that same wrapper for every API type.
    	if (mNetworkWrapper != null) {
        	return mNetworkWrapper;
        }
    	
        switch (networkAPIType) {
            case API_TYPE_JAVA:
                return  new JavaNetworkWrapper(mHttpType,mActivity);
            case API_TYPE_APACHE:
                return new ApacheNetworkWrapper(mHttpType,mActivity);
        }
        // Any other type falls back to Apache: 3 gives JavaNetworkWrapper, while 4, or for example
        // 0, gives ApacheNetworkWrapper.
        return new ApacheNetworkWrapper(mHttpType, mActivity);
    }
    
}
