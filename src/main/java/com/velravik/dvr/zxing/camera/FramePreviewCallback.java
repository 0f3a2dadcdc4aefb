package com.velravik.dvr.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler as message what: obj the NV21 bytes, arg1 x arg2 their size.
 */
final class FramePreviewCallback implements Camera.PreviewCallback {
    final CameraManager manager;
    private final Handler handler;
    private final int what;

    FramePreviewCallback(CameraManager manager, Handler handler, int what) {
        this.manager = manager;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from manager.previewSize when each frame arrives, not when this
        // callback was created.
        handler.obtainMessage(what, manager.previewSize.width, manager.previewSize.height, data).sendToTarget();
    }
}
