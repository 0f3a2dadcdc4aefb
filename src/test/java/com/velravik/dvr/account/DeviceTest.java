package com.velravik.dvr.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.result.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spider.szc.JNI;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Before
    public void joinCameraWifi() {
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        App.getInstance().setSession(new Account());
        AppDriver.phoneAt("192.168.1.100");
    }

    private static Device lanCamera(String serialNumber) {
        for (Object found : Device.discoverDevices()) {
            if (((Device) found).getSerialNumber().equals(serialNumber)) {
                return (Device) found;
            }
        }
        throw new AssertionError(serialNumber + " not found on the LAN");
    }

    @Test
    public void connectsWithTheRightPasswordOnly() {
        Device garage = lanCamera("DVR100002");
        assertTrue(garage.connect(false) > 10000);
        assertTrue(garage.isConnected());

        Device wrong = lanCamera("DVR100002");
        wrong.setPassword("wrong");
        assertEquals(10, wrong.connect(false));
    }

    @Test
    public void cameraOnAnotherSubnetNeedsItsNetworkSet() {
        AppDriver.phoneAt("192.168.7.100");
        assertEquals(-2, lanCamera("DVR100002").connect(false));
    }

    @Test
    public void timeSetOnTheCameraIsReadBack() {
        Device door = lanCamera("DVR100001");
        door.connect(false);
        JNI.TimeInfo time = new JNI.TimeInfo();
        assertEquals(PlayerState.SUCCESS, door.getTimeInfo(time));
        time.timeMode = 2;
        time.setTime = new JNI.DateTime(2024, 5, 6, 7, 8, 9);
        assertEquals(PlayerState.SUCCESS, door.setTimeInfo(time));

        JNI.TimeInfo read = new JNI.TimeInfo();
        door.getTimeInfo(read);
        assertEquals(2, read.timeMode);
        assertEquals("2024-05-06 07:08", read.nowTime.toString().substring(0, 16));
    }
}
