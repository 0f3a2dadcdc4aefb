package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

/**
 * Told how the update check and the download of a plugin go.
 */
public interface IUpdateNotifier {
    /**
     * errorCode gives the failure; existsOldVersion tells whether an older version of the plugin
     * is present.
     */
    void downloadFailed(ComponentInfo componentInfo, boolean existsOldVersion, int errorCode);

    void downloaded(ComponentInfo componentInfo);

    void downloading(ComponentInfo componentInfo, long downloaded, long total);

    void localIsRecent(ComponentInfo componentInfo);

    void startDownload(ComponentInfo componentInfo);

    /** The download starts when downloadHandler runs. */
    void thereAreNewVersion(ComponentInfo componentInfo, Runnable downloadHandler, boolean existsOldVersion);
}
