package com.velravik.dvr.repository;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.ConnectResult;
import com.velravik.dvr.result.RegisterResult;
import com.velravik.dvr.result.TransferResult;
import com.velravik.dvr.result.UploadResult;

import java.util.List;

/**
 * The cloud device service: the account's devices, adding, deleting, changing, and state reports.
 */
public interface CloudQuery {
    /**
     * Puts the account's devices into dest; the result tells whether the call worked.
     */
    TransferResult getPlatformCamera(List dest);

    RegisterResult addDevice(Device device);

    ConnectResult deleteDevice(Device device);

    UploadResult modifyDevice(Device device);

    /**
     * Returns nothing, so the caller does not see a failed report.
     */
    void postDeviceState(Device device);
}
