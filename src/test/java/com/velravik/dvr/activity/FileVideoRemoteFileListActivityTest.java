/*
 * Robolectric tests of the SD-card records of cameras reached over the local network: the camera
 * list and its connection states, paged record lists filtered by channel and type, and a remote
 * player. AppDriver.connectedLanCamera prepares a camera that answers on the local network.
 * AppDriver.phoneAt changes the phone's address, so a camera can first be out of reach and then
 * reachable. Most checks use await, because connection states, records and playback progress
 * arrive from other threads.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.await;
import static com.velravik.dvr.AppDriver.chooseItem;
import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import spider.szc.JNI;

@RunWith(RobolectricTestRunner.class)
public class FileVideoRemoteFileListActivityTest {

    @Test
    public void sdCardTabListsRecordsByChannelAndTypeAndLoadsMore() {
        Device door = AppDriver.connectedLanCamera("DVR100001");
        // The phone starts on a different network from the cameras, so the garage camera's row
        // ends at "Connection failed".
        AppDriver.phoneAt("192.168.7.100");
        FileVideoActivity videos = Robolectric.buildActivity(FileVideoActivity.class).setup().get();
        click(videos, R.id.button_video);
        ListView cameras = (ListView) videos.findViewById(R.id.sdcard_listview);
        // The row index of DVR100002 is taken from the device manager's list order, which the
        // camera list's rows follow.
        int garage = DeviceManager.getInstance().getDevices().indexOf(DeviceManager.getInstance().getDeviceBySn("DVR100002"));
        await(() -> texts(cameras.getChildAt(garage)).equals("|DVR100002|Connection failed"));
        // Back on the cameras' network a tap connects the camera; its row follows the state broadcasts.
        AppDriver.phoneAt("192.168.1.100");
        cameras.performItemClick(null, garage, 0);
        await(() -> texts(cameras.getChildAt(garage)).equals("|DVR100002|Connected"));

        // Tapping the door camera, already connected, opens its record list.
        cameras.performItemClick(null, DeviceManager.getInstance().getDevices().indexOf(door), 0);
        FileVideoRemoteFileListActivity records = next(FileVideoRemoteFileListActivity.class);
        settle();
        // The first page holds 50 records; tapping the footer loads the rest, 60 in all, and then
        // the footer is hidden because nothing is left to load.
        assertEquals(50, records.adapter.getCount());
        assertTrue(texts(records.adapter.getView(0, null, records.listView)).endsWith("|600'"));
        records.findViewById(R.id.res_tv_footer_tip).performClick();
        settle();
        assertEquals(60, records.adapter.getCount());
        assertFalse(records.findViewById(R.id.res_tv_footer_tip).isShown());

        click(records, R.id.btn_event_tab);
        click(records, R.id.page_select);
        // Item 2 of the channel picker is the third channel: the button shows "Channel 3" while
        // request.channel stays 0-based at 2. On the event tab this gives 6 records.
        chooseItem(2);
        assertEquals("Channel 3", records.pageSelectButton.getText().toString());
        assertEquals(2, records.request.channel);
        assertEquals(JNI.RECORD_TYPE_EVENT, records.request.recordType);
        assertEquals(6, records.adapter.getCount());
        assertTrue(texts(records.adapter.getView(5, null, records.listView)).endsWith("|30'"));
    }

    @Test
    public void remotePlayerPlaysPausesSeeksAndStops() {
        AppDriver.connectedLanCamera("DVR100001");
        FileVideoRemoteFileListActivity records = Robolectric.buildActivity(FileVideoRemoteFileListActivity.class,
                new Intent().putExtra("sn", "DVR100001")).setup().get();
        settle();
        records.listView.performItemClick(null, 1, 0);
        FileVideoRemoteFilePlayActivity player = next(FileVideoRemoteFilePlayActivity.class);
        // Emits a 640x480 surface change so the player has a sized surface to draw on.
        shadowOf((SurfaceView) player.findViewById(R.id.surface_view)).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        await(() -> player.progressText.getText().toString().equals("00:01"));
        // The play button is disabled while playback runs.
        assertFalse(player.playButton.isEnabled());

        // Setting progress 300 and then calling onStopTrackingTouch is what makes the player seek;
        // the test waits until progress reaches at least 300.
        player.progressBar.setProgress(300);
        shadowOf(player.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.progressBar);
        await(() -> player.progressBar.getProgress() >= 300);
        click(player, R.id.speed);
        // Speed menu item 3 is expected to show as 8x.
        chooseItem(3);
        await(() -> "8x".equals(player.speedView.getText().toString()));

        // Pause check: once loading is hidden and 300 ms have passed, the progress must not move
        // for 1200 ms; after play it must rise above the paused value.
        click(player, R.id.pause);
        await(() -> player.loadingView.getVisibility() == View.INVISIBLE);
        AppDriver.sleep(300);
        int paused = player.progressBar.getProgress();
        AppDriver.sleep(1200);
        assertEquals(paused, player.progressBar.getProgress());
        click(player, R.id.play);
        await(() -> player.progressBar.getProgress() > paused);

        click(player, R.id.back);
        await(player::isFinishing);
    }
}
