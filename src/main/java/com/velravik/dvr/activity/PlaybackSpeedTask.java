package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;

import com.velravik.dvr.result.PlayerState;

/**
 * Sets the device's play rate in the background while the loading view is shown. On SUCCESS the
 * speed label changes to speeds[position]. Any other state leaves the old label, and the loading
 * view is hidden in every case.
 */
final class PlaybackSpeedTask extends AsyncTask {

    PlaybackSpeedTask(PlaybackSpeedClickListener listener,
            int pos, String[] values) {
        this.owner = listener;
        this.position = pos;
        this.speeds = values;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The list index itself is sent as the rate, so the order of the label array decides which
        // rate each label selects.
        return owner.activity.device.setPlayRate(this.position);
    }

    @Override
    protected final void onPostExecute(Object result) {
        PlayerState state = (PlayerState) result;
        if (PlayerState.SUCCESS == state) {
            owner.activity.speedView.setText(speeds[position]);
        }

        owner.activity.loadingView.setVisibility(View.INVISIBLE);
        super.onPostExecute(state);
    }

    @Override
    protected final void onPreExecute() {
        owner.activity.loadingView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    final PlaybackSpeedClickListener owner;
    private final int position;
    private final String[] speeds;
}
