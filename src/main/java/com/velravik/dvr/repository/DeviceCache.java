/*
 * Abstract holder of the known devices in list order. Devices are found by position or by serial
 * number, removed one at a time or all at once, and getInfo returns a TransferResult.
 */
package com.velravik.dvr.repository;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.TransferResult;

import java.util.List;

/**
 * The devices the app knows, in list order.
 */
public abstract class DeviceCache {
    public abstract List getDevices();

    public abstract Device getDeviceAt(int index);

    public abstract Device getDeviceBySn(String serialNumber);

    public abstract void clear();

    public abstract void removeDevice(Device device);

    public abstract TransferResult getInfo();
}
