/*
 * Backs a list of alarm messages held in the activity's deviceMessages list. Rows are reused
 * through a MessageViewHolder stored in each row's tag. Each row shows a DeviceInfo's send time,
 * title, serial number and content, plus a bracketed label picked by its numeric type. The list is
 * read live on every call, so the activity must call notifyDataSetChanged after changing it.
 */
package com.velravik.dvr.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.account.DeviceInfo;

final class MessageListAdapter extends BaseAdapter {

	final MoreMessageActivity activity;

	private LayoutInflater inflater;

	MessageListAdapter(MoreMessageActivity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return activity.deviceMessages.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < activity.deviceMessages.size()) {
			return activity.deviceMessages.get(position);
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
		if (position >= 0 && position < activity.deviceMessages.size()) {
			MessageViewHolder holder;
			DeviceInfo info = (DeviceInfo) activity.deviceMessages
					.get(position);
			// A row and its holder are created only when no recycled view is given; a recycled
			// view brings its holder back through the tag, so the view lookups run once per row
			// view.
			if (null == convertView) {
				convertView = inflater.inflate(2130903106, null);
				holder = new MessageViewHolder(activity, convertView);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}

			// The DeviceInfo fields are shown in these labels.
			holder.titleView.setText(info.sendTime);
			holder.summaryView.setText(info.title);
			holder.dateView.setText(info.serialNumber);

			// Label for the alarm type code; unknown codes get an empty label.
			String typeLabel = "";
			switch (info.msgType) {
			case 0:
				typeLabel = activity.context
						.getString(2131362071);
				break;
			case 1:
				typeLabel = activity.context
						.getString(2131362072);
				break;
			case 2:
				typeLabel = activity.context
						.getString(2131362073);
				break;
			case 3:
				typeLabel = activity.context
						.getString(2131362074);
				break;
			case 4:
				typeLabel = activity.context
						.getString(2131362075);
				break;
			case 5:
				typeLabel = activity.context
						.getString(2131362076);
				break;
			}

			// Example: a type code of 9 matches no case and shows just "()".
			holder.typeView.setText("(" + typeLabel + ")");
			holder.detailView.setText(info.content);
		}
		return convertView;
	}

}
