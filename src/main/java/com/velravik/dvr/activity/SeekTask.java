package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import spider.szc.JNI;

/**
 * Moves remote playback to the position where the user released the seek bar. The loading view
 * shows during the call and is hidden afterwards, whatever the device returns.
 */
final class SeekTask extends AsyncTask {

    SeekTask(PlaySeekBarListener listener, SeekBar bar) {
        this.owner = listener;
        this.seekBar = bar;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The bar's progress is sent as the timeLen of a clone of the current record. For example,
        // progress 90 asks selectPlayBackTime for timeLen 90.
        JNI.SDCardRecord record = this.owner.activity.record.clone();
        record.timeLen = seekBar.getProgress();

        return this.owner.activity.device.selectPlayBackTime(record);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.owner.activity.loadingView.setVisibility(View.INVISIBLE);

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.owner.activity.loadingView.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    final PlaySeekBarListener owner;
    private final SeekBar seekBar;
}
