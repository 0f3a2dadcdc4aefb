package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Dialog handler for the playback speed list. It starts a PlaybackSpeedTask with the chosen index
 * and the same label array, so the task can show the chosen label.
 */
final class PlaybackSpeedClickListener implements DialogInterface.OnClickListener {

    PlaybackSpeedClickListener(FileVideoRemoteFilePlayActivity act,
            String[] values) {
        this.activity = act;
        this.speeds = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PlaybackSpeedTask(this, which, speeds).execute();
    }

    final FileVideoRemoteFilePlayActivity activity;
    private final String[] speeds;
}
