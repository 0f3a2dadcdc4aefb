/*
 * Checks how DeviceManager.getInfo merges the account's camera list with the cameras found on the
 * LAN. The manager is a singleton, so it is cleared before each test to keep devices from earlier
 * tests out of its list.
 */
package com.velravik.dvr.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.TransferResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private final DeviceManager manager = DeviceManager.getInstance();

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
        manager.clear();
    }

    @Test
    public void accountDevicesTakeTheirLanAddress() {
        String email = "merge" + System.nanoTime() + "@mail.example";
        DeviceCloudClientTest.signIn(email);
        new DeviceCloudClient().addDevice(DeviceCloudClientTest.device("DVR100001", "FrontDoor"));
        new DeviceCloudClient().addDevice(DeviceCloudClientTest.device("DVR200001", "Shop"));

        // getInfo merges the account's cameras with those found on the LAN.
        assertEquals(TransferResult.SUCCESS, manager.getInfo());

        assertEquals(2, manager.getDevices().size());
        Device door = manager.getDeviceBySn("DVR100001");
        // DVR100001 is on the account and also on the LAN, so it gets connect type 1 and its LAN
        // address. DVR200001, on the account only, gets type 2.
        assertEquals(1, door.getConnectType());
        assertEquals("192.168.1.20", door.getIp());
        assertEquals(2, manager.getDeviceBySn("DVR200001").getConnectType());
        // DVR100002 is on the LAN only and is left out while an account is signed in.
        assertNull(manager.getDeviceBySn("DVR100002"));
        // Both cameras are removed from the account so that later tests can add them again.
        for (Object device : manager.getDevices().toArray()) {
            new DeviceCloudClient().deleteDevice((Device) device);
        }
    }

    @Test
    public void withoutAccountTheLanCamerasAreListed() {
        // A session with an empty Account counts as no account, so only the two LAN cameras are
        // listed.
        App.getInstance().setSession(new Account());

        assertEquals(TransferResult.SUCCESS, manager.getInfo());

        assertEquals(2, manager.getDevices().size());
        assertEquals(1, manager.getDeviceBySn("DVR100002").getConnectType());
    }
}
