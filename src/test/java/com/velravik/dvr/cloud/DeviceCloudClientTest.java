/*
 * Checks the account rules for adding and deleting cameras against a ReplacementServer started
 * before each test. signIn registers an account and makes it the app's session; device builds a
 * bare Device with a serial and a name. Addresses built with System.nanoTime give every run new
 * accounts, so cameras claimed in one run do not block the next. The test claims a camera with one
 * account, then shows that a second account can neither add it nor delete the first account's
 * copy.
 */
package com.velravik.dvr.cloud;

import static org.junit.Assert.assertEquals;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.ConnectResult;
import com.velravik.dvr.result.RegisterResult;
import com.velravik.dvr.result.TransferResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceCloudClientTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * The registration result is ignored. The helper is package-private so that DeviceManagerTest
     * can reuse it.
     */
    static void signIn(String email) {
        new AccountCloudClient().register(new Account(email, "pw"));
        App.getInstance().setSession(new Account(email, "pw"));
    }

    static Device device(String serialNumber, String name) {
        Device device = new Device();
        device.setSerialNumber(serialNumber);
        device.setName(name);
        return device;
    }

    /**
     * Fills a raw list through getPlatformCamera and fails the test unless the call succeeds.
     */
    private static List listed() {
        List devices = new ArrayList();
        assertEquals(TransferResult.SUCCESS, new DeviceCloudClient().getPlatformCamera(devices));
        return devices;
    }

    @Test
    public void addRefusesUnknownAndForeignCameras() {
        signIn("first" + System.nanoTime() + "@mail.example");
        // A serial that the server does not know is refused with NOT_REGIST.
        assertEquals(RegisterResult.NOT_REGIST, new DeviceCloudClient().addDevice(device("NOSUCH1", "")));
        assertEquals(RegisterResult.SUCCESS, new DeviceCloudClient().addDevice(device("DVR200003", "Cabin")));
        // The first account's copy is kept so that the second account can try to delete it.
        Device first = (Device) listed().get(0);

        signIn("second" + System.nanoTime() + "@mail.example");
        assertEquals(RegisterResult.OTHER_EXIST, new DeviceCloudClient().addDevice(device("DVR200003", "Cabin")));
        assertEquals(ConnectResult.FAIL, new DeviceCloudClient().deleteDevice(first));
    }
}
