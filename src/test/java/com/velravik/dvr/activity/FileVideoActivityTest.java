/*
 * Robolectric tests of local video recordings: the folder list, the per-folder recording list,
 * playback with seeking and pausing, and deleting a recording and then its folder. The @Before
 * step writes a 65 s recording at the path MediaStorage.createVideoPath gives for one camera
 * serial. It keeps that path so the deletion test can check the file and its parent directory on
 * disk. Playback is tracked through threads named p2pclt-feed: comparing the set before and after
 * the tap finds the one thread started for this file.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.await;
import static com.velravik.dvr.AppDriver.chooseItem;
import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.confirm;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.util.MediaStorage;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileVideoActivityTest {
    private String path;

    /** A 65 s recording of the garage camera, where the live video screen records. */
    @Before
    public void oneRecording() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.getInstance().setSession(new Account());
        path = AppDriver.recording(MediaStorage.createVideoPath("DVR100002", 0), "Garage", 65);
    }

    /**
     * Opens the first folder's recordings and waits for the list to load; both tests use it.
     */
    private FileVideoFileListActivity openRecordings(ListView folders) {
        folders.performItemClick(null, 0, 0);
        FileVideoFileListActivity files = next(FileVideoFileListActivity.class);
        settle();
        return files;
    }

    @Test
    public void listsRecordingsWithDurationsAndPlaysThem() {
        FileVideoActivity videos = Robolectric.buildActivity(FileVideoActivity.class).setup().get();
        settle();
        ListView folders = (ListView) videos.findViewById(R.id.gridview);
        // The folder row gives the serial, a field matched loosely, the count "1 videos" and the
        // size to two decimals; this small test file shows 0.00MB.
        assertTrue(texts(folders.getAdapter().getView(0, null, folders)).matches("DVR100002\\|.*\\|1 videos\\|0.00MB"));
        FileVideoFileListActivity files = openRecordings(folders);
        // The recording row name is ch00, from channel 0, followed by 8, 6 and 4 digits; 65s is
        // the length given to AppDriver.recording.
        assertTrue(texts(files.fileAdapter.getView(0, null, files.listView)).matches("\\|ch00_\\d{8}_\\d{6}_\\d{4}\\|65s 0.00MB"));

        // Feed threads that exist before the tap; they are removed from the later set, so exactly
        // one new thread must remain, the one playing this file.
        Set<Thread> feeds = feeds();
        files.listView.performItemClick(null, 0, 0);
        FileVideoFilePlayActivity player = next(FileVideoFilePlayActivity.class);
        Set<Thread> playing = feeds();
        playing.removeAll(feeds);
        assertEquals(1, playing.size());
        SeekBar bar = (SeekBar) player.findViewById(R.id.seekbar);
        // The total time of 65 s shows as 01:05.
        assertEquals("01:05", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        await(() -> bar.getProgress() > 0);
        // Progress is in milliseconds, so 30000 is 30 s. The seek happens in onStopTrackingTouch,
        // so the test calls it by hand after setting the progress, then waits for playback to pass
        // that point and for the current time to show 00:30.
        bar.setProgress(30000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> bar.getProgress() > 30000);
        assertEquals("00:30", ((TextView) player.findViewById(R.id.current_time)).getText().toString());

        // After pausing, 300 ms is allowed for the pause to take effect; the progress must then
        // stay the same over another 600 ms.
        click(player, R.id.pause);
        AppDriver.sleep(300);
        settle();
        int paused = bar.getProgress();
        AppDriver.sleep(600);
        settle();
        assertEquals(paused, bar.getProgress());
        // Leaving the paused file closes its playback.
        click(player, R.id.btn_video_play_back);
        // The back button is tapped twice before the player is checked as finishing; the test then
        // waits for the feed thread found above to end.
        click(player, R.id.btn_video_play_back);
        assertTrue(player.isFinishing());
        await(() -> playing.stream().noneMatch(Thread::isAlive));
    }

    /** The camera library's threads that feed pictures. */
    private static Set<Thread> feeds() {
        // Matches threads by exact name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("p2pclt-feed"))
                .collect(Collectors.toSet());
    }

    @Test
    public void deletesARecordingThenItsFolder() {
        FileVideoActivity videos = Robolectric.buildActivity(FileVideoActivity.class).setup().get();
        settle();
        ListView folders = (ListView) videos.findViewById(R.id.gridview);
        FileVideoFileListActivity files = openRecordings(folders);
        files.onItemLongClick(files.listView, null, 0, 0);
        chooseItem(1);
        confirm();
        // Deleting the only recording removes the file, empties the list and sets result code 2817
        // for the caller.
        assertFalse(new File(path).exists());
        assertEquals(0, files.listView.getAdapter().getCount());
        assertEquals(2817, shadowOf(files).getResultCode());

        // The folder list's long-press listener is called directly; deleting the now empty folder
        // also removes the recording's parent directory.
        folders.getOnItemLongClickListener().onItemLongClick(folders, null, 0, 0);
        chooseItem(1);
        confirm();
        assertEquals(0, folders.getAdapter().getCount());
        assertFalse(new File(path).getParentFile().exists());
    }
}
