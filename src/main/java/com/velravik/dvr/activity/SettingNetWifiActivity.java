/*
 * Lists the Wi-Fi access points a device can see and lets the user connect it to a different one.
 * A load task fills the list when the screen opens and again on each scan tap. Tapping an access
 * point other than the one in wifiConfig opens a dialog for the password. The dialog's OK listener
 * receives the chosen access point and the password field.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

import spider.szc.JNI;

public class SettingNetWifiActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private Button backButton;
    private Button scanButton;
    private TextView titleView;
    
    Device device;
    ListView wifiListView;
    BaseAdapter wifiAdapter;
    
    /**
     * The device's current Wi-Fi setting. Its essid is compared with each tapped entry, and this
     * class never assigns it.
     */
    JNI.WifiCfg wifiConfig;
    
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == scanButton) {
            new WifiListLoadTask(this, context).startTask(new Void[0]);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_net_wifi);
        
        this.backButton = (Button) findViewById(R.id.title_back);
        // The title bar's save button is reused as the scan button and is relabelled in onCreate.
        this.scanButton = (Button) findViewById(R.id.title_save);
        this.titleView = (TextView) findViewById(R.id.title_title);
        this.wifiListView = (ListView) findViewById(R.id.setting_net_wifi_list);
        
        this.scanButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.wifiListView.setOnItemClickListener(this);

        this.titleView.setText(R.string.setting_net_wifi);
        this.scanButton.setText(R.string.scan);
        this.scanButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
        
        String serialNumber = getIntent().getStringExtra("sn");
        this.device = deviceManager.getDeviceBySn(serialNumber);
        
        new WifiListLoadTask(this, context).startTask(new Void[0]);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final JNI.WifiAp wifi = (JNI.WifiAp) parent.getItemAtPosition(position);
        // Tapping the access point whose essid equals the configured one does nothing. A null
        // configured essid never compares as equal, so in that case the dialog always opens.
        if (!wifi.essid.equals(this.wifiConfig.essid)) {
            View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_wifi_connect, null);
            EditText nameEditText = (EditText) dialogView.findViewById(R.id.wifi_connect_name);
            EditText passwordEditText = (EditText) dialogView.findViewById(R.id.wifi_connect_password);
            // The name field is filled in with the essid. The listener receives the password field
            // itself, so it can read the password only when OK is pressed.
            nameEditText.setText(wifi.essid);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.setting_net_wifi_title_connect);
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.ok, new WifiConnectConfirmListener(this, passwordEditText, wifi));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
