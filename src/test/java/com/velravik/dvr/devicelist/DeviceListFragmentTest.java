/*
 * Runs MainActivity under Robolectric on an account whose two cameras the setup prepares through
 * DeviceCloudClient, then checks the device list's rows, taps, long presses, pull-to-refresh and
 * the screens these start. The touch helpers feed MotionEvents straight to the ListView and move
 * the main looper's clock, so gestures and the clicks they post resolve without real waiting, and
 * each gesture ends with settle() so background work shows in the rows. The refresh and delete
 * tests change the cloud account and end by undoing that change.
 */
package com.velravik.dvr.devicelist;

import static com.velravik.dvr.AppDriver.await;
import static com.velravik.dvr.AppDriver.chooseItem;
import static com.velravik.dvr.AppDriver.confirm;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.activity.AddDeviceActivity;
import com.velravik.dvr.activity.ApStep1Activity;
import com.velravik.dvr.activity.DvrLiveVideoActicity;
import com.velravik.dvr.activity.MainActivity;
import com.velravik.dvr.activity.NetErrorActivity;
import com.velravik.dvr.activity.SettingActivity;
import com.velravik.dvr.cloud.DeviceCloudClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import spider.szc.JNI;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    private MainActivity main;
    private DeviceListFragment list;

    /** The account holds the LAN camera Garage and the P2P camera Gate, whose stored password is wrong. */
    @Before
    public void openTheListOfAnAccount() {
        AppDriver.phoneAt("192.168.1.100");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.signedInWith("DVR100002", "DVR600001");
        for (Device device : cloudDevices()) {
            // Only DVR600001 gets "wrong" and every other serial gets "admin", which gives row 1
            // its password error; the refused-password test types "admin" to connect it.
            device.setPassword(device.getSerialNumber().equals("DVR600001") ? "wrong" : "admin");
            // Each changed password is written back to the cloud account, and the list reads the
            // account when it loads.
            new DeviceCloudClient().modifyDevice(device);
        }
        // The screen opens only after the cloud edits, so its first load already sees the new
        // passwords.
        open();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, and settle() lets the list
        // load and connect before the fragment is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        list = (DeviceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Reads the account again on each call, and the tests index the result as the rows show it: 0
     * is DVR100002, 1 is DVR600001 and 2 is an added device.
     */
    private static List<Device> cloudDevices() {
        List<Device> devices = new ArrayList<Device>();
        new DeviceCloudClient().getPlatformCamera(devices);
        return devices;
    }

    /**
     * Builds a new row view on each call because there is no view to reuse and no parent, and the
     * assertions match its text as fields joined by '|'.
     */
    private String row(int index) {
        return texts(list.adapter.getView(index, null, null));
    }

    /** A finger on a row: down, held (a long press from 500 ms on), and up. */
    private void touch(int index, long holdMillis) {
        ListView view = (ListView) main.findViewById(R.id.device_list_view);
        // Turns an adapter index into an on-screen child, since header views come first and
        // children start at the first visible position; with one header and the list at its top,
        // index 1 is child 2, so only rows on screen can be touched.
        View row = view.getChildAt(index + view.getHeaderViewsCount() - view.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Advancing the clock by holdMillis lets the long-press check posted on the down run when
        // the hold is long enough; tap() holds for 150 ms and the long-press test for 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // The up keeps the down time, so the list treats both events as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // The extra 200 ms lets the click that the list posts after the up run before settle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
    }

    private void tap(int index) {
        touch(index, 150);
    }

    /** A finger pulling the list down from its top until it refreshes. */
    private void pull() {
        ListView view = (ListView) main.findViewById(R.id.device_list_view);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Thirty-two moves 30 px apart, from y 40 to 970, carry the finger far below the top
        // before the up at 1000.
        for (int y = 40; y < 1000; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 1000, 0));
        settle();
    }

    /** The connections that the simulated cameras hold open. */
    private static int connections() throws Exception {
        // conns is a private static map, so it is read by reflection with get(null), and its size
        // is the count of open connections.
        Field conns = JNI.class.getDeclaredField("conns");
        conns.setAccessible(true);
        return ((Map<?, ?>) conns.get(null)).size();
    }

    @Test
    public void rowsShowTheCamerasAndTheirStates() {
        assertEquals(2, list.adapter.getCount());
        assertTrue(row(0), row(0).contains("DVR100002|DVR100002|Connected"));
        assertTrue(row(1), row(1).contains("DVR600001|DVR600001|Wrong user name or password"));
        // Connecting told the account the camera's type (0: one channel).
        assertEquals(0, cloudDevices().get(0).getDeviceType());
    }

    @Test
    public void aConnectedCameraOpensLiveVideo() {
        tap(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DvrLiveVideoActicity.class.getName(), started.getComponent().getClassName());
        assertEquals("DVR100002", started.getStringExtra("sn"));
    }

    @Test
    public void aRefusedPasswordIsAskedForAndKept() {
        // Tapping the refused camera opens a dialog with a text field instead of live video.
        tap(1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.name_input_edit_text)).setText("admin");
        confirm();
        assertEquals("Device connected", ShadowToast.getTextOfLatestToast());
        assertTrue(row(1), row(1).contains("|Connected"));
        // The accepted password is stored in the cloud account as well as in the row.
        assertEquals("admin", cloudDevices().get(1).getPassword());
    }

    @Test
    public void refreshReadsTheAccountAgainAndClosesTheOldConnections() throws Exception {
        Device porch = new Device();
        porch.setSerialNumber("DVR300003");
        porch.setName("Porch");
        // The device is added only on the cloud, and the list shows it after the first pull.
        new DeviceCloudClient().addDevice(porch);
        pull();
        assertEquals(3, list.adapter.getCount());
        // A second pull must neither duplicate rows nor keep the first refresh's connections; the
        // two cameras that connect give 2, and connections left open by the first pull would raise
        // that count.
        pull();
        assertEquals(3, list.adapter.getCount());
        // Garage and Porch hold one connection each; Gate refuses its password.
        assertTrue(row(2), row(0).contains("|Connected") && row(2).contains("|Connected"));
        assertEquals(2, connections());
        // Removes the added device at index 2, so the account is back to its setup state.
        new DeviceCloudClient().deleteDevice(cloudDevices().get(2));
    }

    @Test
    public void longPressOpensSettingsOrDeletes() {
        // A 1000 ms hold passes the long-press timeout, and item 0 of the menu it opens starts the
        // settings screen.
        touch(0, 1000);
        chooseItem(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        touch(1, 1000);
        // Item 1 asks for confirmation before it deletes, and the delete reaches both the list and
        // the cloud.
        chooseItem(1);
        confirm();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.adapter.getCount());
        assertEquals(1, cloudDevices().size());
        // Puts DVR600001 back with the name and the wrong password that setup gave it.
        Device gate = new Device();
        gate.setSerialNumber("DVR600001");
        gate.setName("DVR600001");
        gate.setPassword("wrong");
        new DeviceCloudClient().addDevice(gate);
    }

    @Test
    public void anAddedDeviceRefreshesTheList() {
        main.findViewById(R.id.add_device_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddDeviceActivity.class.getName(), add.intent.getComponent().getClassName());
        // The result reaches the request that started AddDeviceActivity, and the list reloads even
        // though no device was added, so the count stays 2.
        shadowOf(main).receiveResult(add.intent, 2817, null);
        settle();
        assertEquals(2, list.adapter.getCount());
        assertTrue(row(0), row(0).contains("|Connected"));
    }

    @Test
    public void withoutAccountTheApWizardAndTheNetworkFixOpen() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
        App.getInstance().setSession(new Account());
        AppDriver.phoneAt("192.168.7.100");
        open();
        // With an empty Account, the add button starts the AP wizard's first step instead of
        // AddDeviceActivity.
        main.findViewById(R.id.add_device_button).performClick();
        assertEquals(ApStep1Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        assertTrue(row(0), row(0).contains("|The device is on another network"));
        tap(0);
        assertEquals(NetErrorActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The size of the frames that channel 1 shows in live video of the first row, opened by a tap. */
    private String livePictureSize() {
        tap(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The live screen is built from the very intent the tap started, so it opens the same
        // camera.
        ActivityController<DvrLiveVideoActicity> live = Robolectric.buildActivity(DvrLiveVideoActicity.class, started).setup();
        AppDriver.click(live.get(), R.id.sbtn1);
        PlayerFragment window = (PlayerFragment) live.get().getSupportFragmentManager().findFragmentById(R.id.vwA);
        // The frame copied inside the condition is not kept, so a frame is copied again on the
        // next line.
        await(() -> window.getState() == 3 && window.player.copyFrame() != null);
        Bitmap frame = window.player.copyFrame();
        // Destroying the live screen and settling before the method returns lets the next quality
        // choice start from a closed player.
        live.destroy();
        settle();
        return frame.getWidth() + "x" + frame.getHeight();
    }

    @Test
    public void qualityChoiceSetsTheLivePictureSize() {
        main.findViewById(R.id.video_level_button).performClick();
        // Menu items 0, 1 and 2 give 640x480, 320x240 and 160x120, each half the size of the one
        // before in both sides; the lowest quality is tried first.
        chooseItem(2);
        confirm();
        assertEquals("160x120", livePictureSize());

        main.findViewById(R.id.video_level_button).performClick();
        chooseItem(1);
        confirm();
        assertEquals("320x240", livePictureSize());

        main.findViewById(R.id.video_level_button).performClick();
        chooseItem(0);
        confirm();
        assertEquals("640x480", livePictureSize());
    }
}
