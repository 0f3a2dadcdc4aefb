/*
 * Backs a list of system messages held in the activity's systemMessages list. Each row shows a
 * SystemMessage's title, send time and content, and is reused through a SimpleMessageViewHolder
 * kept in the row's tag. The list is read live, so changes appear only after notifyDataSetChanged,
 * as the refresh task calls it.
 */
package com.velravik.dvr.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.account.SystemMessage;

final class SimpleMessageAdapter extends BaseAdapter {

	final MoreMessageActivity activity;

	private LayoutInflater inflater;

	SimpleMessageAdapter(MoreMessageActivity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return activity.systemMessages.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < activity.systemMessages.size()) {
			return activity.systemMessages.get(position);
		}
		// A position outside the list gives the Integer 0 rather than a message.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= 0 && position < activity.systemMessages.size()) {
			SimpleMessageViewHolder holder;
			SystemMessage info = (SystemMessage) activity.systemMessages
					.get(position);
			// A row and its holder are created only when no recycled view is given; otherwise the
			// holder comes back from the tag.
			if (null == convertView) {
				convertView = inflater.inflate(2130903107, null);
				holder = new SimpleMessageViewHolder(activity, convertView);
				convertView.setTag(holder);
			} else {
				holder = (SimpleMessageViewHolder) convertView.getTag();
			}

			holder.titleView.setText(info.title);
			holder.dateView.setText(info.sendTime);
			holder.contentView.setText(info.content);
		}
		return convertView;
	}

}
