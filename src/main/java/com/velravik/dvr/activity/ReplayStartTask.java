package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;

import spider.szc.JNI;

/**
 * Sends the replay action to the device in the background. The loading view shows during the call
 * and is hidden afterwards, whatever the result. Unlike ReplayTask, it leaves the play and pause
 * buttons unchanged.
 */
final class ReplayStartTask extends AsyncTask {

    ReplayStartTask(FileVideoRemoteFilePlayActivity act) {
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
        super.onPreExecute();
    }

    final FileVideoRemoteFilePlayActivity activity;
}
