package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * OK-button handler for the playback failure alert that PlayTask builds. It finishes the activity
 * reached through that task.
 */
final class PlayErrorDialogListener implements DialogInterface.OnClickListener {

    PlayErrorDialogListener(PlayTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finish();
    }

    final PlayTask owner;
}
