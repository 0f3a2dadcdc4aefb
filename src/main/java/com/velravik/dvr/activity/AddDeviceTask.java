/*
 * Adds a device in the background behind a progress dialog that cannot be cancelled. The caller
 * passes a Device[] whose first element is the entered device. Discovery runs up to twice, and a
 * discovered device with the same serial number is sent instead, taking on the entered name and
 * password. activity.deviceApi.addDevice returns a RegisterResult. On the UI thread that result is
 * shown as a toast, and on SUCCESS it is handed on through AddDeviceActivity.onDeviceAdded.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.RegisterResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.List;

final class AddDeviceTask extends ProgressAsyncTask {

    public AddDeviceTask(AddDeviceActivity act, Context context) {
        super(context, R.string.device_message_adding);
        this.activity = act;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Device device = ((Device[]) params)[0];
        List<Device> devices = Device.discoverDevices();
        // An empty first discovery gets exactly one more try. If the second list is also empty,
        // the loop below finds no match and the device is sent as entered.
        if (devices.size() <= 0) {
            devices = Device.discoverDevices();
        }
        // Prefer the discovered entry with the same serial number,
        // carrying over the entered name and password
        for (Device d: devices) {
            if (device.getSerialNumber().equals(d.getSerialNumber())) {
                d.setName(device.getName());
                d.setPassword(device.getPassword());
                device = d;
                break;
            }
        }
        return activity.deviceApi.addDevice(device);
    }

    @Override
    protected final void onPostExecute(Object result) {
        RegisterResult ret = (RegisterResult) result;
        if (ret == RegisterResult.SUCCESS) {
            AddDeviceActivity.onDeviceAdded(activity);
        }

        ToastUtils.showToast(ret.toString());
        super.onPostExecute(result);
    }

    final AddDeviceActivity activity;
}
