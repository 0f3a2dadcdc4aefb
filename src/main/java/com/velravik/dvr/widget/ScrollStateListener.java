package com.velravik.dvr.widget;

/**
 * 滚动状态监听器
 * 
 */
public interface ScrollStateListener {

	/**
	 * 滚动状态发生改变
	 * 
	 * @param scrollState
	 *            滚动状态
	 */
	void onScrollStateChange(int scrollState);
}
