package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.ProgressResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of system messages into activity.systemMessages and updates the "load more" footer.
 */
final class MessageRefreshTask extends ProgressAsyncTask {

	final MoreMessageActivity activity;

	private int page;

	private int pageSize;

	/** A copy of the list, read into off the main thread; the list itself changes only when the page is shown. */
	private final List messages;

	public MessageRefreshTask(
			MoreMessageActivity activity, Context context) {
		super(context, 2131362070);
		this.activity = activity;
		this.messages = new ArrayList(activity.systemMessages);
		this.setCancelable(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The parameters must be passed as an Integer array: the first and the last index wanted.
		this.page = ((Integer[]) params)[0];
		this.pageSize = ((Integer[]) params)[1];

		return activity.messageApi.getSystemMessages(this.page,
				this.pageSize, messages);
	}

	@Override
	protected void onPostExecute(Object value) {
		ProgressResult result = (ProgressResult) value;

		if (result == ProgressResult.SUCCESS_COMPLETE) {
			activity.pageLoader.showComplete();
		} else if (result == ProgressResult.SUCCESS_MORE) {
			// Any non-success result still shows the messages that were read before it.
			activity.pageLoader.showMore();
		} else {
			ToastUtils.showToast(result.toString());
		}

		activity.systemMessages.clear();
		activity.systemMessages.addAll(messages);
		activity.systemAdapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
