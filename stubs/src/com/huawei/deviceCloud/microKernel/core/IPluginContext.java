/*
 * Stand-in for the Huawei micro-kernel SDK: what a loaded plugin offers, by service name.
 */
package com.huawei.deviceCloud.microKernel.core;

public interface IPluginContext {
    /** The list (ArrayList) of the objects the loaded plugins registered under that name. */
    Object getService(String name);
}
