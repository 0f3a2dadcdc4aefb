/*
 * Starts a load-more task when the footer text is tapped, unless no LoadMoreListener is set or a
 * load is already running.
 */
package com.velravik.dvr.widget;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final PullRefreshListView listView;

	FooterClickListener(PullRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		if (listView.loadMoreListener != null && !listView.isLoadingMore) {
			new LoadMoreTask(listView, listView.context).startTask();
		}
	}
}
