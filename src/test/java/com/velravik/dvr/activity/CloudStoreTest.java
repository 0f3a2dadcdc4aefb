/*
 * Tests the cloud storage screens for one account holding DVR300002, against the replacement
 * server. It covers the channel list with sizes, the recording list's two tabs with thumbnails and
 * deletion, playing a recording from its URL, freeing media players on pause and on recreate, and
 * switching storage plans. open builds any of these screens with the serial and channel extras and
 * then settles, so each assertion sees loaded lists.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.CloudStorage;
import com.velravik.dvr.cloud.DeviceManager;
import com.velravik.dvr.util.MediaStorage;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CloudStoreTest {

    @Before
    public void signIn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.signedInWith("DVR300002");
        DeviceManager.getInstance().getInfo();
        // The cloud tab has read which devices have storage, and their access tokens.
        new CloudStorage().getCloudStorageInfo(new ArrayList<Device>());
    }

    /**
     * With a null channel the extra is still put, with no value; the channel list and plan screens
     * are opened this way.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("sn", "DVR300002");
        T activity = Robolectric.buildActivity(type, intent.putExtra("channel", channel)).setup().get();
        settle();
        return activity;
    }

    /**
     * Inflates a fresh row for the position and reads one of its text views, so it checks what the
     * adapter would render, not a view on screen.
     */
    private static String text(Adapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /**
     * Switches the file list to its normal-recordings tab and returns the adapter after the reload
     * settles; the screen opens on another tab with its own count.
     */
    private static Adapter normalTab(CloudStoreFileListActivity files) {
        files.findViewById(R.id.cloudstore_file_filter_normal_button).performClick();
        settle();
        return files.fileList.getAdapter();
    }

    @Test
    public void channelsOfADeviceWithTheirSizes() {
        Adapter channels = ((ListView) open(CloudStoreChannleListActivity.class, null).findViewById(R.id.listView)).getAdapter();
        assertEquals(1, channels.getCount());
        assertEquals("Channel 1", text(channels, 0, R.id.main_text));
        // The size is shown in megabytes with exactly two decimals and is under one, for example
        // 0.37MB.
        assertTrue(text(channels, 0, R.id.sub_text).matches("0\\.\\d\\dMB"));
    }

    @Test
    public void recordingsOfBothTabsWithThumbnailsAndDelete() {
        CloudStoreFileListActivity files = open(CloudStoreFileListActivity.class, "CH_1");
        assertEquals(2, files.fileList.getAdapter().getCount());
        CloudFile first = (CloudFile) files.fileList.getAdapter().getItem(0);
        // Loading the list must have downloaded and cached the first recording's thumbnail under
        // its local name.
        assertNotNull(MediaStorage.getCachedBitmap(first.buildLocalName()));

        assertEquals(3, normalTab(files).getCount());

        // Long-pressing the first row opens a menu whose item 1 deletes it, followed by a
        // confirmation dialog.
        files.onItemLongClick(files.fileList, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, files.fileList.getAdapter().getCount());
        // A reopened screen shows the normal tab dropped from 3 to 2, so the deletion reached the
        // server and not only the adapter.
        assertEquals(2, normalTab(open(CloudStoreFileListActivity.class, "CH_1")).getCount());

        // A recording whose thumbnail is missing leaves the list too.
        String name = first.getName();
        // Removing only the thumbnail of the first recording from the server sets up a listed
        // recording with no .jpg beside its .mp4.
        new CloudStorage().deleteFile(DeviceManager.getInstance().getDeviceBySn("DVR300002"),
                "/CH_1/alarm/" + name.replace(".mp4", ".jpg"));
        files = open(CloudStoreFileListActivity.class, "CH_1");
        files.onItemLongClick(files.fileList, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, files.fileList.getAdapter().getCount());
    }

    @Test
    public void aRecordingPlaysFromItsUrl() {
        CloudStoreFileListActivity files = open(CloudStoreFileListActivity.class, "CH_1");
        files.onItemClick(files.fileList, null, 0, 0);
        String url = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("url");
        // The URL must end in a fourteen-digit .mp4 name under CH_1/alarm, after a word segment.
        assertTrue(url, url.matches("https://api\\.vmall\\.com/file/\\w+/CH_1/alarm/\\d{14}\\.mp4"));
        // Registering media info for that URL lets the shadow player prepare it with a duration of
        // 60000 ms, which the screen shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

        CloudStoreFilePlayActivity play = next(CloudStoreFilePlayActivity.class);
        SurfaceHolder holder = ((SurfaceView) play.findViewById(R.id.cloudstore_play_srfc_view)).getHolder();
        // The fake surface holder never calls back on its own, so each registered callback is told
        // the surface was created, which lets the screen start the player.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) play.findViewById(R.id.cloudstore_play_srfc_view))
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        settle();
        assertEquals(DataSource.toDataSource(url), shadowOf(play.mediaPlayer).getDataSource());
        assertEquals("01:00", ((TextView) play.findViewById(R.id.cloudStore_play_time_total)).getText().toString());

        play.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        play.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(play.isFinishing());
    }

    @Test
    public void aRecordingsPlayersAreFreedWhenPausedWhilePreparingAndWhenTheScreenTurns() {
        CloudStoreFileListActivity files = open(CloudStoreFileListActivity.class, "CH_1");
        files.onItemClick(files.fileList, null, 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("url")),
                new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ActivityController<CloudStoreFilePlayActivity> screen =
                Robolectric.buildActivity(CloudStoreFilePlayActivity.class, intent).setup();
        SurfaceView surface = (SurfaceView) screen.get().findViewById(R.id.cloudstore_play_srfc_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        MediaPlayer preparing = screen.get().mediaPlayer;
        click(screen.get(), R.id.cloudStore_play_btn_pause);
        click(screen.get(), R.id.cloudStore_play_btn_play);
        // Pausing during preparation must release the preparing player, and play must build a new
        // one rather than reuse it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());

        // Advancing the main looper by one second lets the new player finish its 1000 ms
        // preparation and start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MediaPlayer playing = screen.get().mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        // Recreating the activity, as on a screen turn, must release the playing player.
        screen.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void storagePlanShowsTheActiveOneAndSavesAnother() {
        SettingStoreActivity store = open(SettingStoreActivity.class, null);
        Adapter plans = ((ListView) store.findViewById(R.id.list_store)).getAdapter();
        assertEquals(3, plans.getCount());
        assertEquals("In use", text(plans, 0, R.id.action_btn));
        assertEquals("Switch to this plan", text(plans, 1, R.id.action_btn));

        // Tapping row 1 switches to that plan. The same adapter then shows it in use, and a
        // reopened screen shows the choice was saved, with row 0 no longer active.
        store.onItemClick(null, null, 1, 1);
        settle();
        assertEquals("In use", text(plans, 1, R.id.action_btn));
        Adapter reopened = ((ListView) open(SettingStoreActivity.class, null).findViewById(R.id.list_store)).getAdapter();
        assertEquals("Switch to this plan", text(reopened, 0, R.id.action_btn));
        assertEquals("In use", text(reopened, 1, R.id.action_btn));
    }
}
