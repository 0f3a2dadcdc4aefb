package com.huawei.deviceCloud.microKernel.manager.update;

/**
 * Runs one update check of the updater's plugins and then lets the next one start.
 */
final class CheckTask implements Runnable {
    /**
     * Cleared in finally, so a check that throws still lets the next check start.
     */
    private final PluginUpdater owner;

    CheckTask(PluginUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.postUpdateRequest(owner.checkUrl);
        } finally {
            owner.checking = false;
        }
    }
}
