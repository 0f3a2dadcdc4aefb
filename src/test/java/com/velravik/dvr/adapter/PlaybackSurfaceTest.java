/*
 * Plays a recording through PlaybackSurface into a bitmap, so the drawn frames can be read pixel
 * by pixel. A proxy SurfaceHolder returns a Canvas over the 640x240 bitmap for lockCanvas, and
 * null for every other method. The surface size is reported 300 ms after playback starts, to check
 * that frames are drawn letterboxed even when the size arrives late.
 */
package com.velravik.dvr.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.account.RecordFile;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackSurfaceTest {

    @Test
    public void drawsEveryFrameLetterboxedEvenWhenTheSurfaceSizeComesLate() throws Exception {
        Bitmap screen = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        PlaybackSurface surface = new PlaybackSurface(RuntimeEnvironment.getApplication(), holder,
                new SeekBar(RuntimeEnvironment.getApplication()));
        File file = File.createTempFile("ch00_", ".v264");
        RecordFile record = new RecordFile(AppDriver.recording(file.getPath(), "Garage", 65));

        assertTrue(record.play(record.getPath(), surface));
        AppDriver.sleep(300);
        // Until this call the surface has no size; frames drawn afterwards must be centred in
        // 640x240.
        surface.surfaceChanged(holder, 0, 640, 240);
        AppDriver.sleep(1200);
        record.stop();

        // The 320x240 frames fill the middle 320 pixels; channel 0 is blue, with a moving white bar.
        assertEquals(Color.BLACK, screen.getPixel(100, 120));
        // The 320-pixel picture in a 640-pixel width leaves 160-pixel black bars on each side;
        // x=100 and x=540 fall inside them.
        assertEquals(Color.BLACK, screen.getPixel(540, 120));
        int blue = 0;
        // Scans row 200 across the 320 picture columns and counts the blue pixels. Requiring more
        // than 280 leaves room for the moving white bar.
        for (int x = 160; x < 480; x++) {
            int pixel = screen.getPixel(x, 200);
            blue += Color.blue(pixel) > 150 && Color.red(pixel) < 60 ? 1 : 0;
        }
        assertTrue(blue > 280);
    }
}
