package com.velravik.dvr.activity;

import android.widget.SeekBar;

/**
 * Watches the playback seek bar. Progress set by code that reaches max minus 1 means playback has
 * ended. Releasing a drag starts a SeekTask for the new position.
 */
final class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    PlaySeekBarListener(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (!fromUser) {
            // With max 300, for example, progress 299 or 300 ends playback; moves made by the user
            // never do.
            if (progress >= seekBar.getMax() - 1) {
                activity.onPlaybackEnd();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        new SeekTask(this, seekBar).execute();
    }

    final FileVideoRemoteFilePlayActivity activity;
}
