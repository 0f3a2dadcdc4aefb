package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;

import spider.szc.JNI;

/**
 * Sends the pause action to the device in the background. The play button is enabled and the pause
 * button disabled before the call starts, so the controls switch before the device answers. The
 * loading view shows during the call and is hidden afterwards, whatever the result.
 */
final class PauseTask extends AsyncTask {

    PauseTask(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return activity.device.pauseOrResumePlayback(JNI.PLAYBACK_ACTION_PAUSE);
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.INVISIBLE);
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        activity.playButton.setEnabled(true);
        activity.pauseButton.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    final FileVideoRemoteFilePlayActivity activity;
}
