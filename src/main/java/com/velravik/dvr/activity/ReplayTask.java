package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;

import spider.szc.JNI;

/**
 * Sends the replay action to the device in the background. Before the call, the play button is
 * disabled and the pause button enabled, and the loading view stays visible until the call
 * returns, whatever the result.
 */
final class ReplayTask extends AsyncTask {

    ReplayTask(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return activity.device.pauseOrResumePlayback(JNI.PLAYBACK_ACTION_REPLAY);
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.INVISIBLE);
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.playButton.setEnabled(false);
        activity.pauseButton.setEnabled(true);
        super.onPreExecute();
    }

    final FileVideoRemoteFilePlayActivity activity;
}
