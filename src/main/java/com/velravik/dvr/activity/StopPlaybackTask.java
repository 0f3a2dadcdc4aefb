package com.velravik.dvr.activity;

import android.os.AsyncTask;
import android.view.View;

/**
 * Ends remote playback of the activity's record in the background, then closes the screen. The
 * loading view shows during terminatePlayBack, and the activity is finished whatever the returned
 * result.
 */
final class StopPlaybackTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... params) {
        return activity.device.terminatePlayBack(activity.record);
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.finish();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    StopPlaybackTask(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    final FileVideoRemoteFilePlayActivity activity;
}
