/*
 * Watches the phone's network state while the screen is visible and enables Next only while a
 * Wi-Fi connection is reported, showing its SSID. The receiver is registered in onResume and
 * removed in onPause, so state changes are handled only while the screen is in front. Next asks
 * for confirmation, and the confirm listener carries the setup on. A further button opens the
 * system Wi-Fi settings, where the user can join the hotspot.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

import java.util.List;

/**
 * Camera Wi-Fi setup, step 2: the phone joins the camera's hotspot; then the camera is searched
 * for there and connected.
 */
public class ApStep2Activity extends BaseActivity implements View.OnClickListener {
    List devices;
    View progressView;
    View tipView;
    private TextView ssidText;
    private View nextButton;
    private WifiStateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_step2);
        progressView = findViewById(R.id.ap_step2_progress);
        tipView = findViewById(R.id.ap_step2_tip);
        ssidText = (TextView) findViewById(R.id.ap_step2_ssid);
        nextButton = findViewById(R.id.ap_next_button);
        nextButton.setOnClickListener(this);
        findViewById(R.id.ap_back).setOnClickListener(this);
        findViewById(R.id.ap_wifi_settings_button).setOnClickListener(this);
        receiver = new WifiStateReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NETWORK_STATE_CHANGED_ACTION is sticky, so registering here delivers the current state
        // at once, also after returning from the Wi-Fi settings. The pair with onPause must stay
        // balanced, since unregistering a receiver that is not registered throws.
        registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    /** Next is possible only while the phone is on a Wi-Fi network, whose name is shown. */
    final void setWifiStatus(boolean connected) {
        // Next is disabled while not connected, so the confirm dialog cannot be reached without
        // Wi-Fi.
        nextButton.setEnabled(connected);
        if (connected) {
            // On connect the waiting indicator and the tip are hidden; the disconnected branch
            // leaves their visibility unchanged.
            progressView.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.INVISIBLE);
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            ssidText.setText(getString(R.string.ap_wifi_connected, wifi.getConnectionInfo().getSSID()));
        } else {
            ssidText.setText(R.string.ap_wifi_not_connected);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ap_next_button) {
            new AlertDialog.Builder(context).setMessage(R.string.ap_step2_confirm)
                    .setPositiveButton(R.string.btn_ok, new ApStep2ConfirmListener(this))
                    .setNegativeButton(R.string.btn_cancel, null).show();
        } else if (id == R.id.ap_wifi_settings_button) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else {
            finish();
        }
    }
}
