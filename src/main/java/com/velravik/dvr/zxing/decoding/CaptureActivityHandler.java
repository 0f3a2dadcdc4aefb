/*
 * Decodes QR codes as a loop of messages on this handler's thread. The camera posts one preview
 * frame as DECODE, the frame is decoded on the thread pool, and the outcome returns as
 * DECODE_SUCCEEDED or DECODE_FAILED. A failure asks for the next frame. A success clears running
 * and passes the zxing Result and a thumbnail bitmap to the activity.
 */
package com.velravik.dvr.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velravik.dvr.activity.QRCodeCaptureActivity;
import com.velravik.dvr.util.ThreadPoolManager;
import com.velravik.dvr.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: asks the camera for a preview frame, decodes it on the pool and asks for the next
 * one until a code is read, which goes to the activity's handleDecode.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private final QRCodeCaptureActivity activity;
    /**
     * The reader is shared across frames. Only one frame is decoded at a time, because the next
     * one is requested only after the last one failed.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    /** decodeFormats (BarcodeFormat values) null means QR codes; characterSet null means the codes' own. */
    public CaptureActivityHandler(QRCodeCaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Without a format list, only QR codes are tried.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The preview must be running before the first request, since requestPreviewFrame does
        // nothing otherwise.
        CameraManager.getInstance().startPreview();
        activity.drawViewfinder();
        CameraManager.getInstance().requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE) {
            ThreadPoolManager.execute(new DecodeRunnable(this, (byte[]) message.obj, message.arg1, message.arg2));
        } else if (message.what == DECODE_SUCCEEDED) {
            running = false;
            Object[] decoded = (Object[]) message.obj;
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.getInstance().requestPreviewFrame(this, DECODE);
        }
    }

    void decode(byte[] data, int width, int height) {
        // The crop covers the whole frame from 0,0 at the full width and height, unmirrored. The
        // size arrives through arg1 and arg2.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODE_SUCCEEDED, new Object[] {result, barcode}).sendToTarget();
        } catch (ReaderException e) {
            // Any ReaderException, including a frame with no code in it, counts as a miss and
            // leads to a new frame request.
            sendEmptyMessage(DECODE_FAILED);
        } finally {
            // The reset runs on both paths, so no state from this frame carries into the next
            // decode.
            reader.reset();
        }
    }

    /** Stops the scan: no more frames are asked for, and none still on the way is handled. */
    public void quitSynchronously() {
        running = false;
        CameraManager.getInstance().stopPreview();
        // A decode still running on the pool can post after this, but running is already false, so
        // handleMessage ignores that message.
        removeMessages(DECODE);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
