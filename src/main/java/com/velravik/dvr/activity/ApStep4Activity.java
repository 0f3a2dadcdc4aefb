/*
 * Shows a tip that includes the address stored in the app state under "ip". When the finish button
 * is pressed it asks whether to leave the setup, and ConfirmExitListener acts on the answer.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

/**
 * Camera Wi-Fi setup, step 4: the camera has its Wi-Fi; what to do next, and leaving the setup.
 */
public class ApStep4Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_step4);
        ((TextView) findViewById(R.id.ap_step4_tip)).setText(getString(R.string.ap_step4_tip, appState.fetch("ip", false)));
        findViewById(R.id.ap_finish_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the finish button has this listener, so any click asks to exit; cancel keeps the
        // screen open.
        new AlertDialog.Builder(context).setMessage(R.string.ap_exit_confirm)
                .setPositiveButton(R.string.btn_ok, new ConfirmExitListener(this))
                .setNegativeButton(R.string.btn_cancel, null).show();
    }
}
