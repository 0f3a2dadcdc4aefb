/*
 * Stand-in for the Huawei micro-kernel SDK's plugin error (the SDK's core is not in the tree).
 */
package com.huawei.deviceCloud.microKernel;

public class PluginException extends RuntimeException {
    public PluginException(String message) {
        super(message);
    }
}
