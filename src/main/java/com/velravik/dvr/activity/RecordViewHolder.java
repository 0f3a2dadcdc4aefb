package com.velravik.dvr.activity;

import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

/**
 * Keeps the name and duration text views of one archive row, so RecordListAdapter can fill a
 * recycled row without searching its views again.
 */
final class RecordViewHolder {

    public RecordViewHolder(FileVideoRemoteFileListActivity act, View view) {
        this.activity = act;

        this.nameView = (TextView) view.findViewById(R.id.file_archive_row_name);
        this.durationView = (TextView) view.findViewById(
                R.id.file_archive_row_duration);
    }

    TextView nameView;

    TextView durationView;

    final FileVideoRemoteFileListActivity activity;
}
