package com.velravik.dvr.zxing.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the QR scanner: opened on a preview surface, it hands single NV21 preview
 * frames to a handler. Opening and closing are synchronised, as they run on different threads.
 */
public final class CameraManager {
    /**
     * Created once by init; getInstance returns null before then.
     */
    private static CameraManager cameraManager;
    private Camera camera;
    Camera.Size previewSize;
    private boolean previewing;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back camera and returns null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // The surface is set before the parameters are changed and before the preview starts.
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Continuous picture focus is used only when the camera lists it; otherwise the camera
            // keeps its default mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The preview size the camera actually uses, read after the parameters are applied.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public synchronized void close() {
        if (camera != null) {
            // The preview stops and the frame callback is cleared before release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        // previewing keeps repeated calls from starting the preview twice.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot request, so no frame arrives after stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: obj the NV21 bytes, arg1 x arg2 their size. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Frames are requested only while previewing; otherwise the call does nothing.
        if (camera != null && previewing) {
            // One-shot: each frame needs its own request.
            camera.setOneShotPreviewCallback(new FramePreviewCallback(this, handler, what));
        }
    }
}
