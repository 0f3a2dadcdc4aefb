package com.huawei.deviceCloud.microKernel.manager.update.info;

/**
 * Bytes of a download received so far, of its total.
 */
public final class DownloadProgress {
    public final int totalSize;
    /**
     * The only mutable field; totalSize is fixed once constructed.
     */
    public int downloadedSize;

    public DownloadProgress(int totalSize) {
        this.totalSize = totalSize;
    }
}
