package com.sf.store.widget;

/**
 * 滚轮拖动开始与结束的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
