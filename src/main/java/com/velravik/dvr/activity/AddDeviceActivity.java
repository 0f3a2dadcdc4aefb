/*
 * Lets the user fill in a serial number, an optional name and a password, then confirm before the
 * device is handed on. onCreate wires the four buttons and the found-device list and starts the
 * LAN search at once. A search can be restarted from its button but never runs twice at a time.
 * The serial field can be filled three ways: by typing, by tapping a row of the found list, or
 * from the QR screen's result. Success goes out through onDeviceAdded, which closes the screen
 * with the result code.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.repository.CloudQuery;
import com.velravik.dvr.util.ToastUtils;

import java.util.List;

/**
 * Adds a device to the cloud account by serial number: typed, scanned from a QR code or picked
 * from the devices found on the LAN. Answers its caller with result 2817 once the device is added.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Package-visible, like the next three fields, so other classes in this package may read or
     * set them.
     */
    CloudQuery deviceApi = new DeviceCloudClient();
    ListView deviceList;
    View loadingView;
    /**
     * Row positions of deviceList index into this list, so the two must stay in the same order.
     */
    List<String> serialNumbers;
    private EditText snEdit;
    private EditText nameEdit;
    private EditText passwordEdit;
    private AddDeviceListTask listTask;

    /**
     * The result is set before finish, so the caller's onActivityResult sees 2817; without finish
     * the screen would stay open.
     */
    static void onDeviceAdded(AddDeviceActivity activity) {
        activity.setResult(2817);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        snEdit = (EditText) findViewById(R.id.add_device_sn_edit);
        nameEdit = (EditText) findViewById(R.id.add_device_name_edit);
        passwordEdit = (EditText) findViewById(R.id.add_device_password_edit);
        deviceList = (ListView) findViewById(R.id.add_device_list);
        loadingView = findViewById(R.id.add_device_loading);
        deviceList.setOnItemClickListener(this);
        for (int id : new int[] {R.id.add_device_back, R.id.add_device_scan_button, R.id.add_device_search_button,
                R.id.add_device_ok_button}) {
            findViewById(id).setOnClickListener(this);
        }
        search();
    }

    private void search() {
        // One search at a time: both would fill the same list.
        if (listTask == null || listTask.getStatus() == AsyncTask.Status.FINISHED) {
            // A new task is made for each search, since an AsyncTask can be executed only once.
            listTask = new AddDeviceListTask(this, context);
            listTask.startTask();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_device_back) {
            finish();
        } else if (id == R.id.add_device_scan_button) {
            // Request code 2563 is also sent as the "type" extra; onActivityResult accepts the QR
            // text only for this request code.
            startActivityForResult(new Intent(context, QRCodeCaptureActivity.class).putExtra("type", 2563), 2563);
        } else if (id == R.id.add_device_search_button) {
            search();
        } else {
            // Only the serial number is required; it is trimmed, so spaces alone count as empty.
            String sn = snEdit.getText().toString().trim();
            if (TextUtils.isEmpty(sn)) {
                ToastUtils.showToastResId(R.string.add_device_sn_empty);
                return;
            }
            String name = nameEdit.getText().toString().trim();
            Device device = new Device();
            device.setSerialNumber(sn);
            // An empty name falls back to the serial number, e.g. serial "AB12" with no name gives
            // the name "AB12".
            device.setName(TextUtils.isEmpty(name) ? sn : name);
            // The password is kept untrimmed, so leading or trailing spaces count.
            device.setPassword(passwordEdit.getText().toString());
            // Nothing is sent until the user confirms; cancel only closes the dialog and leaves
            // the fields as typed.
            new AlertDialog.Builder(context).setMessage(getString(R.string.add_device_confirm, sn))
                    .setPositiveButton(R.string.btn_ok, new DeleteDeviceClickListener(this, device))
                    .setNegativeButton(R.string.btn_cancel, null).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the tapped device's serial into the field; the user still has to press OK.
        snEdit.setText(serialNumbers.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2563 && resultCode == 2817) {
            // Only a 2817 result from the QR screen fills the field; any other result leaves it as
            // it was.
            snEdit.setText(data.getStringExtra("qrcode"));
        }
    }

    @Override
    protected void onDestroy() {
        // search() in onCreate always sets listTask, so it is non-null here; cancel(true) stops a
        // running search from delivering onPostExecute to a destroyed screen.
        listTask.cancel(true);
        super.onDestroy();
    }
}
