/*
 * Loads more rows through the list's LoadMoreListener: onPreExecute marks the list busy and shows
 * the footer spinner, doInBackground calls loadMore, and onPostExecute clears the flag, resets the
 * footer and passes the result on.
 */
package com.velravik.dvr.widget;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * 处理加载更多的异步任务类
 * 
 */
final class LoadMoreTask extends ProgressAsyncTask {

	final PullRefreshListView listView;

	public LoadMoreTask(PullRefreshListView listView, Context context) {
		super(context, R.string.in_loading);
		this.listView = listView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// With no listener the result stays false, so the Boolean cast in onPostExecute never sees
		// null.
		boolean r = false;
		if (listView.loadMoreListener != null) {
			r = listView.loadMoreListener.loadMore();
		}
		return r;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The flag is cleared before the callback, so the footer can be tapped again even if
		// onLoadMoreComplete throws.
		listView.isLoadingMore = false;
		listView.resetFooter();
		if (listView.loadMoreListener != null) {
			listView.loadMoreListener.onLoadMoreComplete((Boolean) result);
		}
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before the background load, so the footer shows the loading state
		// first.
		// 加载期间不响应底部视图的再次点击
		listView.isLoadingMore = true;
		listView.showFooterLoading();
	}

}
