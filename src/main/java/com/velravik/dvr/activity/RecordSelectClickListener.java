package com.velravik.dvr.activity;

import android.content.DialogInterface;

import com.velravik.dvr.R;

/**
 * Channel picker handler. The chosen index becomes the activity's channel, and the list for the
 * current record type is reloaded. The page button then shows the channel numbered from 1.
 */
final class RecordSelectClickListener implements DialogInterface.OnClickListener {

    RecordSelectClickListener(FileVideoRemoteFileListActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.channel = which;
        if (activity.recordType == activity.storeType) {
            activity.showStoreRecords();
        }
        else if (activity.recordType == activity.eventType) {
            activity.showEventRecords();
        }

        // The channel is shown from 1, so index 0 appears as channel 1 in the label.
        String text = String.format(
                activity.getString(R.string.file_archive_tab_page),
                activity.channel + 1);
        activity.pageSelectButton.setText(text);
    }

    final FileVideoRemoteFileListActivity activity;
}
