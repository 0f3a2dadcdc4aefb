/*
 * Shows the device parameter menu and opens the quality, time, SD card recording plan or reset
 * screen for the device, passing its serial number on under "sn". Every row, including the six
 * generic setting rows, is handled by one onClick. A tap on any view that matches none of the four
 * known screens shows a not-implemented message.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ToastUtils;

public class SettingParamsActivity extends BaseActivity implements View.OnClickListener {
    
    private Button backButton;
    private TextView titleView;
    
    /**
     * Six generic rows that get click listeners in onCreate but have no branch of their own in
     * onClick, so tapping any of them shows the not-implemented toast.
     */
    private View settingRow1;
    private View settingRow2;
    private View settingRow3;
    private View settingRow4;
    private View settingRow5;
    private View settingRow6;
    
    private View qualityView;
    private View timeView;
    private View sdcardPlanView;
    private View initView;

    /**
     * Copied from the incoming "sn" extra in onCreate and passed unchanged to every sub-screen.
     */
    private String serialNumber;
    
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == qualityView) {
            Intent intent = new Intent(context, SettingParamsQualityActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        } else if (v == timeView) {
            Intent intent = new Intent(context, SettingParamsTimeActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        } else if (v == sdcardPlanView) {
            Intent intent = new Intent(context, SettingParamsSdcardPlanActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        } else if (v == initView) {
            Intent intent = new Intent(context, SettingParamsInitActivity.class);
            intent.putExtra("sn", this.serialNumber);
            startActivity(intent);
        } else {
            ToastUtils.showToastResId(R.string.not_implement);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_params);
        
        this.backButton = (Button) findViewById(R.id.title_back);
        this.titleView = (TextView) findViewById(R.id.title_title);
        
        this.settingRow1 = findViewById(R.id.setting_row1);
        this.settingRow2 = findViewById(R.id.setting_row2);
        this.settingRow3 = findViewById(R.id.setting_row3);
        this.settingRow4 = findViewById(R.id.setting_row4);
        this.settingRow5 = findViewById(R.id.setting_row5);
        this.settingRow6 = findViewById(R.id.setting_row6);
        this.qualityView = findViewById(R.id.setting_params_quality);
        this.timeView = findViewById(R.id.setting_params_time);
        this.sdcardPlanView = findViewById(R.id.setting_params_sdcard_plan);
        this.initView = findViewById(R.id.setting_params_init);
        
        this.backButton.setOnClickListener(this);
        // All rows share this one listener, which is why onClick tells them apart by comparing
        // view identity.
        this.settingRow1.setOnClickListener(this);
        this.settingRow2.setOnClickListener(this);
        this.settingRow3.setOnClickListener(this);
        this.settingRow4.setOnClickListener(this);
        this.settingRow5.setOnClickListener(this);
        this.settingRow6.setOnClickListener(this);
        this.qualityView.setOnClickListener(this);
        this.timeView.setOnClickListener(this);
        this.sdcardPlanView.setOnClickListener(this);
        this.initView.setOnClickListener(this);
        
        this.backButton.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.setting_params);
        
        this.serialNumber = getIntent().getStringExtra("sn");
    }
}
