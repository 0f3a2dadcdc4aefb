package com.velravik.dvr.widget;

/**
 * 列表刷新监听回调
 * 
 */
public interface RefreshListener {

	/**
	 * 调起刷新
	 */
	public boolean onRefresh();

	/**
	 * 刷新开始
	 */
	public void onRefreshStarted();

	/**
	 * 刷新完毕 调用时机：调用onRefresh 返回以后
	 * 
	 * @param refreshResult
	 *            刷新结果
	 */
	public void onRefreshComplete(boolean refreshResult);
}
