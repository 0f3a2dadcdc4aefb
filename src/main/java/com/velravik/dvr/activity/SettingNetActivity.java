/*
 * Shows a menu screen with two rows that open the Wi-Fi and wired network settings screens for one
 * device. onCreate binds the views and reads the device serial number from the "sn" extra. onClick
 * passes that same serial number on under "sn" to the screen that was picked, or closes this
 * screen when back is tapped.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;

public class SettingNetActivity extends BaseActivity implements View.OnClickListener {
    
    private Button backButton;
    private View lanView;
    private View wifiView;
    private TextView titleView;
    
    /**
     * Read once in onCreate and passed on unchanged. It stays null if the launching intent had no
     * "sn" extra, and that null is then passed on as well.
     */
    private String serialNumber;
    
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == wifiView) {
            Intent intent = new Intent(context, SettingNetWifiActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        } else if (v == lanView) {
            Intent intent = new Intent(context, SettingNetLanActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_net);
        
        this.titleView = (TextView) findViewById(R.id.title_title);
        this.backButton = (Button) findViewById(R.id.title_back);
        this.wifiView = findViewById(R.id.setting_wifi);
        this.lanView = findViewById(R.id.setting_lan);

        this.backButton.setOnClickListener(this);
        this.wifiView.setOnClickListener(this);
        this.lanView.setOnClickListener(this);
        
        this.titleView.setText(R.string.setting_net);
        this.backButton.setVisibility(View.VISIBLE);
        
        this.serialNumber = getIntent().getStringExtra("sn");
    }
}
