package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.velravik.dvr.R;
import com.velravik.dvr.result.PlayerState;

/**
 * Starts playback of the activity's record. A new FileVideoFrameRenderer is stored on the activity
 * and the device plays the record into it. On RECONNECTION the connection is rebuilt and playback
 * is tried once more. Before the call, the loading view shows and the play and pause buttons
 * switch to the playing state. On SUCCESS the loading indicators are cleared; otherwise an alert
 * appears whose OK button finishes the activity.
 */
final class PlayTask extends AsyncTask {

    PlayTask(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The renderer is created on the background thread, and the activity keeps it after the
        // task ends.
        activity.renderer = new FileVideoFrameRenderer(activity);

        PlayerState state = activity.device.playBackRecord(activity.record,
                activity.renderer);
        // Reconnect once and retry the playback
        if (state == PlayerState.RECONNECTION) {
            // There is only one retry: the second playBackRecord result is returned unchanged,
            // even if it is RECONNECTION again.
            activity.device.destroyConnAsync();
            activity.device.connect(false);
            state = activity.device.playBackRecord(activity.record,
                    activity.renderer);
        }

        return state;
    }

    @Override
    protected final void onPostExecute(Object result) {
        PlayerState state = (PlayerState) result;

        // dismissLoading runs for every outcome, before the result is checked.
        activity.dismissLoading();

        if (state == PlayerState.SUCCESS) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(R.string.device_message_failed);
            builder.setPositiveButton(R.string.button_ok,
                    new PlayErrorDialogListener(this));
            builder.setInverseBackgroundForced(false);
            builder.show();
        }

        super.onPostExecute(state);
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
