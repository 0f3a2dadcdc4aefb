/*
 * Runs the access-point setup wizard end to end against one simulated camera. Step 2 waits for a
 * Wi-Fi connected broadcast, step 3 picks a scanned network and sets a password and address, and
 * step 4 returns to the main screen. The phone then moves to the home network and reads the
 * camera's Wi-Fi settings back over a new connection to check what the wizard sent.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.confirm;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.PlayerState;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import spider.szc.JNI;

@RunWith(RobolectricTestRunner.class)
public class ApSetupTest {

    /** The phone on the hotspot of a camera in access-point mode, the only camera it can find there. */
    @Before
    public void onTheCamerasHotspot() throws Exception {
        // A camera list holding only this camera replaces the usual one through a system property,
        // and the network layer is initialised again so it reads the list; the phone takes an
        // address on the camera's /24.
        File cameras = File.createTempFile("cameras", ".txt");
        Files.write(cameras.toPath(), "DVR800003 Hall 192.168.10.1 255.255.255.0 192.168.10.1 1 lan\n".getBytes());
        System.setProperty("p2pclt.cameras", cameras.getPath());
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        App.getInstance().setSession(new Account());
        AppDriver.phoneAt("192.168.10.100");
    }

    @After
    public void cameraFileBack() {
        // Clearing the property and initialising again makes later tests see the default camera
        // list.
        System.clearProperty("p2pclt.cameras");
        P2pLoader.initNetwork();
    }

    @Test
    public void wizardGivesTheCameraTheChosenWifiAndEnds() {
        ApStep1Activity step1 = Robolectric.buildActivity(ApStep1Activity.class).setup().get();
        click(step1, R.id.ap_next_button);
        ApStep2Activity step2 = next(ApStep2Activity.class);
        // Next stays disabled until the phone is on Wi-Fi; the connected broadcast below is what
        // lets the click go through.
        assertFalse(step2.findViewById(R.id.ap_next_button).isEnabled());
        step2.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        settle();
        click(step2, R.id.ap_next_button);
        confirm();

        ApStep3Activity step3 = next(ApStep3Activity.class);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Guest", "00:11:22:33:44:01", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        click(step3, R.id.ap_ssid_choose);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The second click, on item 1, is what leaves HomeNet chosen, as the essid assertion below
        // expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(step3, R.id.ap_password_edit, "home-secret");
        type(step3, R.id.ap_ip_edit, "192.168.1.60");
        click(step3, R.id.ap_next_button);

        ApStep4Activity step4 = next(ApStep4Activity.class);
        click(step4, R.id.ap_finish_button);
        confirm();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen must be started with CLEAR_TOP set, and nothing may remain stored under
        // camera.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(App.getInstance().fetch("camera", false));

        // Back on the home Wi-Fi, the camera is found there, on the network it was given.
        AppDriver.phoneAt("192.168.1.100");
        // The camera is the first discovered device and must report the address typed in step 3.
        Device camera = (Device) Device.discoverDevices().get(0);
        assertEquals("192.168.1.60", camera.getIp());
        camera.connect(false);
        JNI.WifiCfg config = new JNI.WifiCfg();
        assertEquals(PlayerState.SUCCESS, camera.getWifiConfig(config));
        assertEquals("HomeNet", config.essid);
        assertEquals("home-secret", config.password);
        // HomeNet is scanned as WPA2-PSK-CCMP, and the camera must hold encryption type 3 for it.
        assertEquals(3, config.encType);
    }
}
