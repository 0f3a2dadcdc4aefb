/*
 * Process-wide entry point that starts a separate DownloadTask thread for each downloadPlugin call
 * and holds the cancelled flag that all of its tasks poll. As a result, cancel stops every running
 * task at its next read.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.util.EXLogger;

public final class PluginDownloader {
    final static EXLogger logger = EXLogger.getInstance();

    private static PluginDownloader instance = null;
    private static Object lock = new Object();

    /**
     * The Context passed on the first call is kept, and later arguments are ignored.
     */
    public static PluginDownloader getInstance(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new PluginDownloader(context);

            return instance;
        }
    }

    public Context context = null;

    /**
     * volatile, so a cancel from any thread is seen by the download threads between reads.
     */
    volatile boolean cancelled;

    private PluginDownloader(Context context) {
        this.cancelled = false;
        this.context = context;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public final void downloadPlugin(String url, String savePath, DownloadListener listener) {
        logger.i("Download from ", url, ", save to ", savePath);

        if (url == null || savePath == null || listener == null) {
            logger.w("downloadPlugin, Invalid parameters");
            return;
        }

        // Clears the shared flag before starting, so a cancel issued earlier no longer stops tasks
        // that are still running.
        cancelled = false;
        new Thread(new DownloadTask(this, url, savePath, listener)).start();
    }
}
