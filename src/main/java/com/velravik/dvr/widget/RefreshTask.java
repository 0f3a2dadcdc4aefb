/*
 * Runs a pull-to-refresh through the list's RefreshListener: onPreExecute sets isRefreshing and
 * calls onRefreshStarted, doInBackground calls onRefresh, and onPostExecute puts the header back
 * to idle and reports the result.
 */
package com.velravik.dvr.widget;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * 异步刷新
 * 
 */
final class RefreshTask extends ProgressAsyncTask {
	final PullRefreshListView listView;

	public RefreshTask(PullRefreshListView listView, Context context) {
		super(context, R.string.in_refresh);
		this.listView = listView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		boolean r = false;
		if (listView.refreshListener != null) {
			r = listView.refreshListener.onRefresh();
		}
		return r;
	}

	@Override
	protected final void onPostExecute(Object result) {
		listView.state = 3;
		listView.updateHeaderState();
		if (listView.refreshListener != null) {
			listView.refreshListener.onRefreshComplete((Boolean) result);
		}

		// isRefreshing is cleared last, so onTouchEvent keeps swallowing touches until
		// onRefreshComplete has returned.
		listView.isRefreshing = false;
	}

	@Override
	protected final void onPreExecute() {
		listView.isRefreshing = true;
		if (listView.refreshListener != null) {
			listView.refreshListener.onRefreshStarted();
		}
	}
}
