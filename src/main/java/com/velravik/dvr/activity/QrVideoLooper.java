/*
 * Handles playback completion by seeking the MediaPlayer back to position 0; it does not call
 * start itself.
 */
package com.velravik.dvr.activity;

import android.media.MediaPlayer;

final class QrVideoLooper implements MediaPlayer.OnCompletionListener
{

    QrVideoLooper(QRCodeCaptureActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.seekTo(0);
    }

    final QRCodeCaptureActivity activity;
}
