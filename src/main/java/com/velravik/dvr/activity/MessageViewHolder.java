/*
 * Holds the five text views of one alarm message row. They are looked up once by id in the
 * inflated row, so MessageListAdapter can refill them when the row is reused.
 */
package com.velravik.dvr.activity;

import android.view.View;
import android.widget.TextView;

final class MessageViewHolder {

	final MoreMessageActivity activity;

	public TextView titleView;

	public TextView dateView;

	public TextView typeView;

	public TextView summaryView;

	public TextView detailView;

	public MessageViewHolder(MoreMessageActivity activity,
			View view) {
		this.activity = activity;
		this.titleView = (TextView) view
				.findViewById(2131296627);
		this.dateView = (TextView) view.findViewById(2131296630);
		this.typeView = (TextView) view.findViewById(2131296629);
		this.summaryView = (TextView) view
				.findViewById(2131296628);
		this.detailView = (TextView) view
				.findViewById(2131296631);
	}

}
