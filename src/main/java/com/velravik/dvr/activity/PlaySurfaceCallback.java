package com.velravik.dvr.activity;

import android.view.SurfaceHolder;

/**
 * Records the surface size each time it changes and lets the screen start playback; creation and
 * destruction need no action here.
 */
final class PlaySurfaceCallback implements SurfaceHolder.Callback {

    PlaySurfaceCallback(FileVideoRemoteFilePlayActivity act) {
        this.activity = act;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.viewWidth = width;
        activity.viewHeight = height;
        activity.onSurfaceChanged();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    final FileVideoRemoteFilePlayActivity activity;
}
