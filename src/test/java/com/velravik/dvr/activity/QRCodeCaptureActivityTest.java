/*
 * Drives the QR scanner screen end to end by feeding it a synthetic camera preview frame that
 * carries a generated QR code. Each test starts signed in and with the ringer silenced. The scan
 * helper opens the scanner's camera, reads the preview size, draws the code into an NV21 frame and
 * hands that frame to the shadow camera's preview callback. The first test returns a scanned
 * serial number to the add-device screen as an activity result. The second follows a login code to
 * the confirm screen, and checks that malformed tokens leave confirming disabled.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.zxing.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeCaptureActivityTest {

    @Before
    public void signIn() {
        // Runs before every test, so each scan happens with a session that AppDriver builds for
        // this serial number.
        AppDriver.signedInWith("DVR800001");
        // Silent: no beep (its sound file cannot be opened under Robolectric on Java 17).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /** Shows the scanner a camera frame (NV21) holding the QR code of text. */
    private static void scan(QRCodeCaptureActivity scanner, String text) throws Exception {
        // Calling surfaceCreated by hand starts the scanner's camera before the helper reads it
        // through CameraManager.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        // The camera is a private field of the CameraManager singleton, so it is reached by
        // reflection to get the Camera whose shadow accepts preview frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side equals the preview height, so every code row has a frame
        // row; columns to its right are handled by the width check below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds a full-size luma plane of width*height bytes followed by interleaved chroma
        // at quarter resolution. For a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A value of 128 leaves the chroma neutral, so only the luma written below matters to the
        // decoder.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luma 0 and everything else 255, including the columns past the
                // code's width. The width check also stops code.get from being asked for a column
                // outside the matrix.
                frame[y * size.width + x] = x < code.getWidth() && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame reaches the scanner as if the camera had produced it; settle then lets the
        // decode and the screen changes that follow it run.
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    @Test
    public void serialNumberCodeFillsTheAddScreen() throws Exception {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        click(add, R.id.add_device_scan_button);
        QRCodeCaptureActivity scanner = next(QRCodeCaptureActivity.class);
        // The spaces around the serial check that the add screen receives it trimmed.
        scan(scanner, " DVR800002 ");

        assertTrue(scanner.isFinishing());
        // The scanner finishes itself with result code 2817, which the add screen receives on the
        // next line.
        assertEquals(2817, shadowOf(scanner).getResultCode());
        // Robolectric does not route results by itself, so the scanner's result intent is handed
        // back to the add screen by hand.
        shadowOf(add).receiveResult(scanner.getIntent(), 2817, shadowOf(scanner).getResultIntent());
        assertEquals("DVR800002", ((TextView) add.findViewById(R.id.add_device_sn_edit)).getText().toString());
    }

    @Test
    public void tvLoginCodeOpensTheConfirmScreenWhoseConfirmReachesTheServer() throws Exception {
        // Building the scanner directly with "type" 2570 makes a scanned login code lead to the
        // confirm screen, which the next lines pick up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeCaptureActivity.class).putExtra("type", 2570);
        QRCodeCaptureActivity scanner = Robolectric.buildActivity(QRCodeCaptureActivity.class, intent).setup().get();
        // A random UUID gives a full-length token, unlike the short token refused below.
        scan(scanner, "product:velravik_iptv_client,action:login,token:" + UUID.randomUUID());

        MoreIptvConfirmActivity confirm = next(MoreIptvConfirmActivity.class);
        click(confirm, R.id.iptv_confirm_button);
        // The "Changed" toast and the finishing screen show that confirming went through to the
        // server.
        assertEquals("Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());

        // A code that is not a TV login (here: a short token) cannot be confirmed.
        intent = new Intent(RuntimeEnvironment.getApplication(), MoreIptvConfirmActivity.class)
                .putExtra("qrcode", "product:velravik_iptv_client,action:login,token:1234-5678");
        // The confirm screen is built straight from a "qrcode" extra, so only its own check of the
        // code is exercised here.
        confirm = Robolectric.buildActivity(MoreIptvConfirmActivity.class, intent).setup().get();
        assertFalse(confirm.findViewById(R.id.iptv_confirm_button).isEnabled());
        // Nor one whose token has no value.
        intent.putExtra("qrcode", "product:velravik_iptv_client,action:login,token:");
        // The same intent is reused; putExtra replaces the "qrcode" value, so this screen sees
        // only the empty token.
        confirm = Robolectric.buildActivity(MoreIptvConfirmActivity.class, intent).setup().get();
        assertFalse(confirm.findViewById(R.id.iptv_confirm_button).isEnabled());
    }
}
