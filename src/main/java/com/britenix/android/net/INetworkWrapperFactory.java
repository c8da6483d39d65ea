package com.britenix.android.net;

/**
 * Chooses the network wrapper implementation from an API type constant.
 */
public interface INetworkWrapperFactory {
	/**
	 * 创建网络连接
	 * @param networkAPIType 调用时使用固定指定类型 NetworkWrapperFactory.API_TYPE_JAVA、NetworkWrapperFactory.API_TYPE_APACHE
	 * @return
	 */
    public AbstractNetworkWrapper createNetworkWrapper(int networkAPIType);
}
