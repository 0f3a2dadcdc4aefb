/*
 * Builds the live video activity for LAN camera DVR100001 before each test and destroys it after,
 * then drives its buttons and reads a PlayerFragment's colour buffer to check what the window
 * shows. play() clicks a channel button and polls settle() until the window reaches state 3 with a
 * non-zero colour, after which colour(), bar() and step() read pixels from the buffer. Frames
 * arrive on their own schedule, so the checks on the picture wait in loops with time limits, and
 * toast() settles first so that the latest toast is the button's.
 */
package com.velravik.dvr.devicelist;

import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.RecordFile;
import com.velravik.dvr.activity.DvrLiveVideoActicity;
import com.velravik.dvr.util.MediaStorage;

import java.io.File;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live video screen, opened for a connected simulated camera as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    private ActivityController<DvrLiveVideoActicity> controller;
    private DvrLiveVideoActicity live;

    @Before
    public void open() {
        AppDriver.connectedLanCamera("DVR100001");
        Intent intent = new Intent(App.getInstance(), DvrLiveVideoActicity.class).putExtra("sn", "DVR100001");
        controller = Robolectric.buildActivity(DvrLiveVideoActicity.class, intent).setup();
        live = controller.get();
        settle();
    }

    @After
    public void close() {
        controller.destroy();
        settle();
    }

    private PlayerFragment window(int container) {
        return (PlayerFragment) live.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps a channel button and waits for the window's first frame. */
    private PlayerFragment play(int container, int button) {
        AppDriver.click(live, button);
        PlayerFragment player = window(container);
        // Polls for up to 5 s, and a missing buffer or a colour of 0 counts as no frame yet.
        for (long end = System.currentTimeMillis() + 5000; (player.getState() != 3 || colour(player) == 0) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(3, player.getState());
        return player;
    }

    /** The colour most of a frame shows (two RGB565 pixels an int): of two pixels 300 apart, the one off the white bar. */
    private static int colour(PlayerFragment player) {
        int[] frame = player.player.getColorBuffer();
        // Reads two ints 150 apart, a quarter of the way into the buffer, and keeps the low 16
        // bits of each; white is 0xffff, the largest value, so min picks the one off the bar, and
        // 0xffff with 0x1f00 gives 0x1f00.
        return frame == null ? 0 : Math.min(frame[frame.length / 4] & 0xffff, frame[frame.length / 4 + 150] & 0xffff);
    }

    /** The width of the window's 4:3 frames (the buffer has room for an int a pixel). */
    private static int width(PlayerFragment player) {
        // Solves length = width × (3/4 × width) for width; a buffer of 307200 ints gives
        // sqrt(409600) = 640.
        return (int) Math.sqrt(player.player.getColorBuffer().length * 4 / 3);
    }

    /** Where the moving bar of the picture is, on row 200. */
    private static int bar(PlayerFragment player) {
        int[] frame = player.player.getColorBuffer();
        int width = width(player);
        for (int x = 0; x < width; x += 2) {
            // For each even x the code reads the int at (200 × width + x) / 2, and the first whose
            // low half is white gives the bar's x; -1 means the row has no white.
            if ((frame[(200 * width + x) / 2] & 0xffff) == 0xffff) {
                return x;
            }
        }
        return -1;
    }

    /** How far the bar moves from one frame to the next. */
    private static int step(PlayerFragment player) {
        // Each of the next two readings waits up to 2 s, in 5 ms sleeps, for the bar to move. The
        // step runs from the second reading to the third, which leaves out the first change, one
        // that may still span a press or a release.
        int[] seen = {bar(player), 0, 0};
        for (int i = 1; i < 3; i++) {
            for (long end = System.currentTimeMillis() + 2000; (seen[i] = bar(player)) == seen[i - 1] && System.currentTimeMillis() < end; ) {
                sleep(5);
            }
        }
        // Adding the width before the modulo keeps a wrapped move positive; with width 640, a move
        // from 636 to 4 gives (4 − 636 + 640) % 640 = 8.
        return (seen[2] - seen[1] + width(player)) % width(player);
    }

    private static String toast() {
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void channelOneShowsFramesInWindowOne() {
        PlayerFragment one = play(R.id.vwA, R.id.sbtn1);
        assertEquals("Channel 1", ((TextView) live.findViewById(R.id.text_title)).getText().toString());
        int first = bar(one);
        sleep(500);
        assertNotEquals(first, bar(one));
    }

    @Test
    public void oneAndFourWindowsAndAnotherChannelInWindowFour() {
        PlayerFragment one = play(R.id.vwA, R.id.sbtn1);
        // The first click leaves a single window, with vgB and the four-window group hidden, and
        // the second click brings the four windows back.
        AppDriver.click(live, R.id.btn_switchlayout);
        assertEquals(View.GONE, live.findViewById(R.id.vgB).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.layFour).getVisibility());
        AppDriver.click(live, R.id.btn_switchlayout);
        assertEquals(View.VISIBLE, live.findViewById(R.id.vgB).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.layFour).getVisibility());

        // Selecting window four first makes the next channel button play in vwD instead of vwA.
        AppDriver.click(live, R.id.vgD); // window 4
        PlayerFragment four = play(R.id.vwD, R.id.sbtn2);
        // Channels count from 0 here: "Channel 2" reads as 1, and window one keeps 0.
        assertEquals(1, four.getChannel());
        assertEquals("Channel 2", ((TextView) live.findViewById(R.id.text_title)).getText().toString());
        assertNotEquals(colour(one), colour(four));
        assertEquals(0, one.getChannel());
    }

    @Test
    public void snapshotWritesItsJpegAndToastsItsName() throws Exception {
        play(R.id.vwA, R.id.sbtn1);
        AppDriver.click(live, R.id.btn_snapshot);
        String text = toast();
        assertTrue(text, text.startsWith("Snapshot saved: ch00_") && text.endsWith(".jpg"));
        // "Snapshot saved: " is 16 characters, so substring(16) is the file name, which lies under
        // Snapshot/DVR100001/ of the storage root.
        File jpeg = new File(MediaStorage.getRootDir(true) + "Snapshot/DVR100001/" + text.substring(16));
        FileInputStream in = new FileInputStream(jpeg);
        // A JPEG file starts with the bytes 0xff 0xd8.
        assertEquals(0xff, in.read());
        assertEquals(0xd8, in.read());
        in.close();
    }

    @Test
    public void recordingWritesAV264WithADuration() {
        play(R.id.vwA, R.id.sbtn1);
        AppDriver.click(live, R.id.btn_record);
        assertEquals("Channel 1: recording", toast());
        sleep(1500);
        AppDriver.click(live, R.id.btn_record);
        String text = toast();
        assertTrue(text, text.startsWith("Recording saved: ch00_") && text.endsWith(".v264"));
        // "Recording saved: " is 17 characters, so substring(17) is the file name under
        // Video/DVR100001/.
        RecordFile file = new RecordFile(MediaStorage.getRootDir(true) + "Video/DVR100001/" + text.substring(17));
        assertTrue(file.getDuration() >= 1);
    }

    @Test
    public void talkStartsAndStops() {
        PlayerFragment one = play(R.id.vwA, R.id.sbtn1);
        AppDriver.click(live, R.id.btn_talk);
        assertEquals("Channel 1: talk on", toast());
        assertEquals(2, one.getTalkState());
        sleep(2100);
        AppDriver.click(live, R.id.btn_talk);
        assertEquals("Channel 1: talk off", toast());
        assertEquals(0, one.getTalkState());
    }

    @Test
    public void ptzPressMovesThePictureAndReleaseStopsIt() {
        PlayerFragment one = play(R.id.vwA, R.id.sbtn1);
        View right = live.findViewById(R.id.ptz_imgbtn_04);
        // With no press, the bar moves 8 a frame; held right, it moves 8 × (1 + 7) = 64; after the
        // up, it is back to 8.
        assertEquals(8, step(one));
        long now = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        settle();
        // 107 (right) moves the picture 7 more steps a frame.
        assertEquals(64, step(one));
        // The up keeps the press's down time, so the button sees one gesture.
        right.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertEquals(8, step(one));
    }

    @Test
    public void backTwiceLeaves() {
        // The first of two back presses in a row only toasts and keeps the screen open, and the
        // second finishes it.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to leave live video", toast());
        assertFalse(live.isFinishing());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
    }
}
