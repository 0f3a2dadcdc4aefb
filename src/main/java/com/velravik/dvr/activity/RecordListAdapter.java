package com.velravik.dvr.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;

import spider.szc.JNI;

/**
 * Supplies the rows of the remote record list from either activity.storeRecords or
 * activity.eventRecords. The list is chosen on every call by comparing recordType with storeType;
 * any other type reads the event list. While the chosen list is null, the count is 0 and items are
 * null. Rows are inflated from archive_row only when no recycled view is given, keep a
 * RecordViewHolder in their tag, and show the record's start time and duration.
 */
final class RecordListAdapter extends BaseAdapter {

    RecordListAdapter(FileVideoRemoteFileListActivity act) {
        this.activity = act;
    }

    @Override
    public final int getCount() {
        int count = 0;
        // This check matches getItem and getView, so all three always read the same list.
        if (activity.recordType == activity.storeType) {
            if (activity.storeRecords != null) {
                count = activity.storeRecords.size();
            }
        }
        else if (activity.eventRecords != null) {
            count = activity.eventRecords.size();
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        if (activity.recordType == activity.storeType) {
            if (activity.storeRecords != null
                    && position < activity.storeRecords.size()) {
                return activity.storeRecords.get(position);
            }
            else {
                return null;
            }
        }
        else {
            if (activity.eventRecords != null
                    && position < activity.eventRecords.size()) {
                return activity.eventRecords.get(position);
            }
            else {
                return null;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so an id names a row slot, not a record, across
        // refreshes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        JNI.SDCardRecord record;
        if (activity.recordType == activity.storeType) {
            if (activity.storeRecords == null
                    || position >= activity.storeRecords.size()) {
                // A position past the end of the list returns the recycled view exactly as it was
                // passed in.
                return convertView;
            }

            record = (JNI.SDCardRecord) activity.storeRecords.get(position);
        }
        else {
            if (activity.eventRecords == null
                    || position >= activity.eventRecords.size()) {
                return convertView;
            }

            record = (JNI.SDCardRecord) activity.eventRecords.get(position);
        }

        // Only a newly inflated view gets a holder, so every recycled view is expected to carry
        // one set here.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(activity.context);
            convertView = inflater.inflate(R.layout.archive_row, null);
            RecordViewHolder holder = new RecordViewHolder(activity,
                    convertView);
            convertView.setTag(holder);
        }

        RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
        holder.nameView.setText(record.from.toString());
        // For example, a timeLen of 12 is shown as 12'.
        holder.durationView.setText(record.timeLen + "'");

        return convertView;
    }

    final FileVideoRemoteFileListActivity activity;
}
