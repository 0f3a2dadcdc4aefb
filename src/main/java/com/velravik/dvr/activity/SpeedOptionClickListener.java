package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Applies a chosen speed: shows its label and remembers the index.
 */
final class SpeedOptionClickListener implements DialogInterface.OnClickListener {

    SpeedOptionClickListener(FileVideoFilePlayActivity act, String[] values) {
        this.activity = act;
        this.speeds = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.statusView.setText(speeds[which]);

        activity.playbackRate = which;

        // The rate is sent to the file only when the file is not stopped; otherwise only the index is
        // kept.
        if (activity.state != activity.STATE_STOPPED)
                activity.recordFile.setPlaybackRate(which);
    }

    final FileVideoFilePlayActivity activity;
    private final String[] speeds;
}
