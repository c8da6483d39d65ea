package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK jar cannot be had here):
 * receives what LocationClient reports.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
