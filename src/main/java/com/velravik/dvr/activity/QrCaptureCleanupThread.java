/*
 * Shuts down QR capture on its own thread by first closing the shared CameraManager instance and
 * then shutting down the activity's inactivity timer.
 */
package com.velravik.dvr.activity;

import com.velravik.dvr.zxing.camera.CameraManager;

final class QrCaptureCleanupThread extends Thread
{

    QrCaptureCleanupThread(QRCodeCaptureActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        CameraManager.getInstance().close();
        activity.inactivityTimer.shutdown();
    }

    final QRCodeCaptureActivity activity;
}
