package com.huawei.deviceCloud.microKernel.push;

import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdater;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    static int installedVersion() {
        return ((ComponentInfo) PluginUpdater.getInstance(App.getInstance()).loadPluginList().get(Const.PUSH_SDK)).getVersionCode();
    }

    @Test
    public void aConnectivityChangeDownloadsANewerPluginAndLeavesACurrentOneAlone() {
        AppDriver.startServer();
        Context app = App.getInstance();
        // The heartbeat's channel refresh loads the push plugin.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REFRESH_PUSH_CHANNEL"));
        settle();
        assertEquals(1, installedVersion());

        app.sendBroadcast(new Intent(EventReceiver.CONNECTIVITY_CHANGE_ACTION));
        settle();
        for (long end = System.currentTimeMillis() + 5000; installedVersion() == 1 && System.currentTimeMillis() < end; ) {
            AppDriver.sleep(20);
        }
        assertEquals(2, installedVersion());
        File plugin = new File(PluginUpdater.getInstance(app).getPluginDir(), "PushPlugin_microkernel/current/PushPlugin.plugin");
        assertEquals(64 * 1024, plugin.length());

        plugin.setLastModified(1000000000000L);
        app.sendBroadcast(new Intent(EventReceiver.CONNECTIVITY_CHANGE_ACTION));
        settle();
        AppDriver.sleep(1000);
        assertEquals(1000000000000L, plugin.lastModified());
        assertEquals(2, installedVersion());
    }
}
