package com.huawei.deviceCloud.microKernel.manager.update;

import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;

/**
 * Told how a plugin download goes: -2 no response, -1 an empty or broken download.
 */
public interface DownloadListener {
    /**
     * code is one of the negative values listed above.
     */
    void onError(int code);

    void onProgress(DownloadProgress progress);

    void onComplete();
}
