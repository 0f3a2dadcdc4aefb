/*
 * Shows the instructions and offers two ways out: Next opens step 2 on top of this screen, so back
 * from step 2 returns here, and the back control, the only other view listened to, closes it.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.dvr.R;

/**
 * Camera Wi-Fi setup, step 1: how to put the camera in access-point mode.
 */
public class ApStep1Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_step1);
        findViewById(R.id.ap_back).setOnClickListener(this);
        findViewById(R.id.ap_next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ap_next_button) {
            startActivity(new Intent(context, ApStep2Activity.class));
        } else {
            finish();
        }
    }
}
