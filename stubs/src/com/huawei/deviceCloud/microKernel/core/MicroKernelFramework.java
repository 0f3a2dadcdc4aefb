/*
 * Stand-in for the Huawei micro-kernel plugin host (the SDK's core, not in the tree), one per
 * process (application). It keeps the installed plugins in files/SDKPlugin/ through the tree's
 * PluginUpdater (the push plugin this app ships with, version 1, is installed on the first
 * start), loads a plugin by marking it loaded and, for the push plugin, recording its activation
 * as the plugin does (prefs PushPluginInfo), and checks a plugin for a newer version with the
 * tree's PluginUpdater, downloading it with the tree's PluginDownloader when the notifier asks for
 * it. The plugin binary cannot run here, so a loaded plugin registers no services.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.manager.update.DownloadListener;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.PluginDownloader;
import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdater;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;
import com.huawei.deviceCloud.microKernel.push.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MicroKernelFramework {
    private static MicroKernelFramework instance;

    private final Context context;
    private final Set<String> loaded = new HashSet<String>();
    private boolean started;

    private MicroKernelFramework(Context context) {
        this.context = context;
    }

    /** The framework of this process (of its application). */
    public static synchronized MicroKernelFramework getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MicroKernelFramework(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        PluginUpdater updater = PluginUpdater.getInstance(context);
        if (!updater.loadPluginList().containsKey(Const.PUSH_SDK)) {
            Map manifest = new HashMap();
            manifest.put(ComponentInfo.PACKAGE_NAME, Const.PUSH_SDK);
            manifest.put(ComponentInfo.VERSION_CODE, 1);
            updater.addPlugin(ComponentInfo.fromManifest(manifest));
        }
        started = true;
    }

    /** The plugin's record when it is loaded, else null. */
    public synchronized Object getPlugin(String name) {
        return loaded.contains(name) ? PluginUpdater.getInstance(context).getPluginInfo(name) : null;
    }

    public synchronized void loadPlugin(String name) {
        if (PluginUpdater.getInstance(context).getPluginInfo(name) == null) {
            throw new PluginException("Plugin " + name + " is not installed");
        }
        loaded.add(name);
        if (Const.PUSH_SDK.equals(name)) {
            context.getSharedPreferences(Const.REPORT_ACTIVITY.FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(Const.REPORT_ACTIVITY.ACTIVE_STATE, Const.REPORT_ACTIVITY.ACTIVE_SUCC).commit();
        }
    }

    public IPluginContext getPluginContext() {
        return new NoServices();
    }

    /** A loaded plugin registers no services here. */
    private static final class NoServices implements IPluginContext {
        @Override
        public Object getService(String name) {
            return new ArrayList();
        }
    }

    /** Asks the update service for a newer version of the plugin, in the background. */
    public void checkSinglePlugin(String name, IUpdateNotifier notifier) {
        new UpdateCheck(this, name, notifier).start();
    }

    private static final class UpdateCheck extends Thread {
        final MicroKernelFramework framework;
        private final String name;
        private final IUpdateNotifier notifier;

        UpdateCheck(MicroKernelFramework framework, String name, IUpdateNotifier notifier) {
            this.framework = framework;
            this.name = name;
            this.notifier = notifier;
        }

        @Override
        public void run() {
            PluginUpdater updater = PluginUpdater.getInstance(framework.context);
            Map installed = updater.loadPluginList();
            ComponentInfo local = (ComponentInfo) installed.get(name);
            if (local == null) {
                throw new PluginException("Plugin " + name + " is not installed");
            }
            int version = local.getVersionCode();
            if (updater.checkNewVersion(installed) == 0) {
                while (updater.checking) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            ComponentInfo latest = updater.getPluginInfo(name);
            if (latest.getVersionCode() <= version) {
                notifier.localIsRecent(latest);
            } else {
                notifier.thereAreNewVersion(latest, new Download(framework, latest, notifier), true);
            }
        }
    }

    /** The download that the notifier starts when it takes a newer version. */
    private static final class Download implements Runnable, DownloadListener {
        final MicroKernelFramework framework;
        private final ComponentInfo info;
        private final IUpdateNotifier notifier;

        Download(MicroKernelFramework framework, ComponentInfo info, IUpdateNotifier notifier) {
            this.framework = framework;
            this.info = info;
            this.notifier = notifier;
        }

        @Override
        public void run() {
            File file = new File(PluginUpdater.getInstance(framework.context).getPluginDir(), info.getFilePath());
            file.getParentFile().mkdirs();
            info.setDownloading();
            notifier.startDownload(info);
            PluginDownloader.getInstance(framework.context).downloadPlugin(info.getDownloadURL(),
                    file.getAbsolutePath(), this);
        }

        @Override
        public void onProgress(DownloadProgress progress) {
            notifier.downloading(info, progress.downloadedSize, progress.totalSize);
        }

        @Override
        public void onComplete() {
            info.setDownloaded();
            PluginUpdater.getInstance(framework.context).addPlugin(info);
            notifier.downloaded(info);
        }

        @Override
        public void onError(int code) {
            info.setDownloaded();
            notifier.downloadFailed(info, true, code);
        }
    }
}
