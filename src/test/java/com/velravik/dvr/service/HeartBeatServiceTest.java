/*
 * Runs HeartBeatService under Robolectric and checks, through ReplacementServer.pushToken(email),
 * that its heartbeat thread sends the app's push token for the signed-in user. The thread runs on
 * its own, so the tests poll with time limits. The first test waits up to 5 s for the server to
 * hold the token, and the second joins the thread for up to 3 s after a quick destroy. The third
 * waits for the thread field to clear while there is no session, then starts the service again
 * with one.
 */
package com.velravik.dvr.service;

import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.account.Account;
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
        // Opening the main screen starts the service, and that same intent is used to build it.
        Intent started = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), started.getComponent().getClassName());

        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class, started)
                .create().startCommand(0, 1);
        // Polls every 20 ms for up to 5 s, and the comparison runs after destroy, so the service
        // is stopped even when no token arrived.
        for (long end = System.currentTimeMillis() + 5000; ReplacementServer.pushToken(email) == null
                && System.currentTimeMillis() < end; ) {
            AppDriver.sleep(20);
        }
        service.destroy();
        assertEquals(App.getInstance().getPushToken(), ReplacementServer.pushToken(email));
    }

    @Test
    public void twoStartsAndAStopRightAfterLeaveNoHeartbeatRunning() throws Exception {
        AppDriver.signedInWith();
        App.getInstance().setPushToken("token-" + System.nanoTime());
        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class,
                new Intent(App.getInstance(), HeartBeatService.class)).create().startCommand(0, 1).startCommand(0, 2);
        // The thread is taken before destroy so that it can still be joined afterwards.
        Thread thread = service.get().heartBeatThread;
        service.destroy();
        thread.join(3000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void aHeartbeatWithoutSessionEndsAndTheNextStartSendsIt() {
        String email = AppDriver.signedInWith();
        String token = "token-" + System.nanoTime();
        App.getInstance().setPushToken(token);
        // A token but no session: the first start's thread ends, and the await below waits for
        // heartBeatThread to become null.
        App.getInstance().setSession(null);
        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class,
                new Intent(App.getInstance(), HeartBeatService.class)).create().startCommand(0, 1);
        AppDriver.await(() -> service.get().heartBeatThread == null);

        // A new session for the same email, after which the second start on the same service sends
        // the token.
        App.getInstance().setSession(new Account(email, "secret1"));
        service.startCommand(0, 2);
        AppDriver.await(() -> token.equals(ReplacementServer.pushToken(email)));
        service.destroy();
    }
}
