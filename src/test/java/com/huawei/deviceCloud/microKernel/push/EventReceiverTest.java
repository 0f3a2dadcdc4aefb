/*
 * Robolectric tests of the push plugin against the replacement server. A connectivity broadcast
 * upgrades the installed plugin from version 1 to 2 and later leaves it untouched, a download
 * cancelled from its own progress callback is reported as an error, and a destroyed push service
 * leaves an alarm that reopens the splash screen. Tests call settle to drain the main looper and
 * background pools before checking.
 */
package com.huawei.deviceCloud.microKernel.push;

import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.manager.update.DownloadListener;
import com.huawei.deviceCloud.microKernel.manager.update.PluginDownloader;
import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdater;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;
import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.activity.SplashActivity;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    /**
     * Reads the version code of the push plugin entry in the updater's plugin list, so it reflects
     * what has been installed so far.
     */
    static int installedVersion() {
        return ((ComponentInfo) PluginUpdater.getInstance(App.getInstance()).loadPluginList().get(Const.PUSH_SDK)).getVersionCode();
    }

    @Test
    public void aConnectivityChangeDownloadsANewerPluginAndLeavesACurrentOneAlone() {
        AppDriver.startServer();
        Context app = App.getInstance();
        PluginDownloader.getInstance(app).cancel(); // an earlier download was cancelled
        // The heartbeat's channel refresh loads the push plugin.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REFRESH_PUSH_CHANNEL"));
        settle();
        assertEquals(1, installedVersion());

        app.sendBroadcast(new Intent(EventReceiver.CONNECTIVITY_CHANGE_ACTION));
        settle();
        // The upgrade can finish on a thread that settle does not watch, so this polls for up to
        // five seconds for the version to leave 1 before asserting.
        for (long end = System.currentTimeMillis() + 5000; installedVersion() == 1 && System.currentTimeMillis() < end; ) {
            AppDriver.sleep(20);
        }
        assertEquals(2, installedVersion());
        File plugin = new File(PluginUpdater.getInstance(app).getPluginDir(), "PushPlugin_microkernel/current/PushPlugin.plugin");
        assertEquals(64 * 1024, plugin.length());

        // Stamping a known modification time shows whether the second broadcast rewrites the file;
        // an unchanged time and version mean the current plugin was left alone.
        plugin.setLastModified(1000000000000L);
        app.sendBroadcast(new Intent(EventReceiver.CONNECTIVITY_CHANGE_ACTION));
        settle();
        AppDriver.sleep(1000);
        assertEquals(1000000000000L, plugin.lastModified());
        assertEquals(2, installedVersion());
    }

    @Test
    public void aDownloadCancelledWhileReadingIsReportedAsFailed() throws Exception {
        AppDriver.startServer();
        PluginDownloader downloader = PluginDownloader.getInstance(App.getInstance());
        CompletableFuture<String> result = new CompletableFuture<String>();
        downloader.downloadPlugin("http://update.plugin.example/plugin/PushPlugin/2/full/",
                File.createTempFile("plugin", null).getPath(), new DownloadListener() {
                    public void onProgress(DownloadProgress progress) {
                        // Cancelling inside the first progress callback stops the download
                        // mid-read, which must end in onError with code -1 rather than in
                        // onComplete.
                        downloader.cancel();
                    }

                    public void onComplete() {
                        result.complete("complete");
                    }

                    public void onError(int code) {
                        result.complete("error " + code);
                    }
                });
        assertEquals("error -1", result.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void aStoppedPushServiceRelaunchesTheApp() {
        // Creating and destroying the service must leave a pending alarm; firing it should start
        // the splash activity.
        Robolectric.buildService(PushMKService.class).create().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
