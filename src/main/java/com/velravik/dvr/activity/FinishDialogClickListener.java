package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Dialog handler that finishes the local playback activity, whichever button was pressed.
 */
final class FinishDialogClickListener implements DialogInterface.OnClickListener {

    FinishDialogClickListener(FileVideoFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final FileVideoFilePlayActivity activity;
}
