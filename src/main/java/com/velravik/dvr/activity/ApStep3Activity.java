/*
 * Collects the target SSID, password, security type and IP address for the camera fetched from the
 * app state under "camera", then hands them to SendWifiInfoTask as one WifiInfo. The SSID chooser
 * offers two modes. One picks a network from the phone's scan results. The other keeps the camera
 * in hotspot mode, which clears the SSID and marks the network open. securityType holds whatever
 * the chosen mode or network left behind and is sent as the encryption type.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

import java.util.List;

import spider.szc.JNI;

/**
 * Camera Wi-Fi setup, step 3: the Wi-Fi network (and address) the camera is to join, sent to the
 * camera connected in step 2.
 */
public class ApStep3Activity extends BaseActivity implements View.OnClickListener {
    Device device;
    EditText ssidText;
    /**
     * Stays 0 (open) until a choice sets it; Next reads it when it builds the WifiInfo.
     */
    int securityType;
    EditText ipText;
    private EditText passwordText;

    /** The camera's code for the security in a scan result's capabilities: 0 open, 1 WEP, 2 WPA, 3 WPA2. */
    static int parseSecurityType(String capabilities) {
        // WPA2 must be tested before WPA, since any string containing "WPA2" also contains "WPA":
        // "[WPA2-PSK-CCMP][ESS]" gives 3, "[WPA-PSK-TKIP][ESS]" gives 2 and "[ESS]" gives 0.
        if (capabilities.contains("WPA2")) {
            return 3;
        } else if (capabilities.contains("WPA")) {
            return 2;
        } else if (capabilities.contains("WEP")) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_step3);
        device = (Device) appState.fetch("camera", false);
        ssidText = (EditText) findViewById(R.id.ap_ssid_edit);
        passwordText = (EditText) findViewById(R.id.ap_password_edit);
        ipText = (EditText) findViewById(R.id.ap_ip_edit);
        findViewById(R.id.ap_back).setOnClickListener(this);
        findViewById(R.id.ap_ssid_choose).setOnClickListener(this);
        findViewById(R.id.ap_next_button).setOnClickListener(this);
    }

    /** The camera joins a network: one of those the phone sees. */
    final void startWifiSetup() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // startScan only asks for a new scan; getScanResults returns the results available now,
        // which may not include that scan.
        wifi.startScan();
        List<ScanResult> results = wifi.getScanResults();
        // ssids is filled in the same order as results, so the index of the chosen item also picks
        // the matching ScanResult in the listener.
        String[] ssids = new String[results.size()];
        for (int i = 0; i < ssids.length; i++) {
            ssids[i] = results.get(i).SSID;
        }
        new AlertDialog.Builder(context).setItems(ssids, new WifiChoiceListener(this, ssids, results)).show();
    }

    /** The camera joins no network and keeps its own hotspot. */
    final void startApSetup() {
        // An empty SSID with type 0 describes no network to join.
        ssidText.setText("");
        securityType = 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ap_ssid_choose) {
            new AlertDialog.Builder(context).setItems(new String[] {getString(R.string.ap_mode_wifi),
                    getString(R.string.ap_mode_ap)}, new ApChoiceListener(this)).show();
        } else if (id == R.id.ap_next_button) {
            JNI.WifiInfo info = new JNI.WifiInfo();
            // The SSID and IP are trimmed; the password is sent as typed.
            info.ssid = ssidText.getText().toString().trim();
            info.password = passwordText.getText().toString();
            info.ip = ipText.getText().toString().trim();
            info.encType = securityType;
            new SendWifiInfoTask(this, context).startTask(new JNI.WifiInfo[] {info});
        } else {
            finish();
        }
    }
}
