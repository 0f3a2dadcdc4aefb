/*
 * Holds the title, date and content text views of one system message row. They are found once by
 * id in the inflated row, so SimpleMessageAdapter can refill them when the row is reused.
 */
package com.velravik.dvr.activity;

import android.view.View;
import android.widget.TextView;

final class SimpleMessageViewHolder {

	final MoreMessageActivity activity;

	public TextView titleView;

	public TextView dateView;

	public TextView contentView;

	public SimpleMessageViewHolder(MoreMessageActivity activity,
			View view) {
		this.activity = activity;
		this.titleView = (TextView) view
				.findViewById(2131296632);
		this.dateView = (TextView) view.findViewById(2131296633);
		this.contentView = (TextView) view
				.findViewById(2131296634);
	}

}
