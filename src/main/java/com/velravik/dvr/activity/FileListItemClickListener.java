/*
 * Handles the two-item menu for a local recording. Index 0 opens FileVideoFilePlayActivity and
 * index 1 shows the delete dialog for the same position. Any other index does nothing.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.velravik.dvr.account.RecordFile;

final class FileListItemClickListener implements DialogInterface.OnClickListener {

    FileListItemClickListener(FileVideoFileListActivity act, int pos) {
        this.activity = act;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(activity.context,
                    FileVideoFilePlayActivity.class);
            RecordFile file = (RecordFile) activity.files.get(position);
            // The file travels through appState under the key "file" rather than as an intent extra.
            activity.appState.put("file", file);
            activity.startActivity(intent);
        }
        else if (1 == which) {
            FileVideoFileListActivity.showDeleteDialog(activity, position);
        }
    }

    final FileVideoFileListActivity activity;
    private final int position;
}
