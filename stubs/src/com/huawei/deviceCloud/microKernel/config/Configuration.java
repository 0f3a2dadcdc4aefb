/*
 * Stand-in for the Huawei micro-kernel SDK's configuration: where the plugin update check goes
 * (the replacement server's plugin update service, see stubs/server). There is one update
 * service here, so the release mode changes nothing.
 */
package com.huawei.deviceCloud.microKernel.config;

public final class Configuration {
    public static void setReleaseMode(boolean release) {
    }

    public static String getCheckUrl() {
        return "http://update.plugin.example/plugin/check";
    }
}
