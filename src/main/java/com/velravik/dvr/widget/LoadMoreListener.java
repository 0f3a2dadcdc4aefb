package com.velravik.dvr.widget;

/**
 * 用于回调上拉加载更多
 * 
 */
public interface LoadMoreListener {

	/**
	 * 加载更多
	 */
	public boolean loadMore();

	/**
	 * 加载更多完毕 调用时机：调用loadMore 返回以后
	 * 
	 * @param loadMoreResult
	 *            加载更多结果
	 */
	public void onLoadMoreComplete(boolean loadMoreResult);
}
