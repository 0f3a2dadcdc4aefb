/*
 * Dialog button handler that deletes the list entry at the position captured when the dialog was
 * built. It starts a FileDeleteTask whichever button index arrives.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class FileDeleteClickListener implements DialogInterface.OnClickListener {

    FileDeleteClickListener(FileVideoFileListActivity act, int pos) {
        this.activity = act;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new FileDeleteTask(activity, activity.context)
        .startTask(new Integer[]{position});
    }

    final FileVideoFileListActivity activity;
    private final int position;
}
