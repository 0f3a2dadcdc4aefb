package com.velravik.dvr.service;

import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.activity.MainActivity;
import com.huawei.android.pushagent.api.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {

    @Test
    public void theHeartbeatTellsThePushServerTheUsersToken() {
        String email = AppDriver.signedInWith();
        PushManager.requestToken(App.getInstance());
        settle();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Intent started = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), started.getComponent().getClassName());

        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class, started)
                .create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 5000; ReplacementServer.pushToken(email) == null
                && System.currentTimeMillis() < end; ) {
            AppDriver.sleep(20);
        }
        service.destroy();
        assertEquals(App.getInstance().getCurrentId(), ReplacementServer.pushToken(email));
    }
}
