/*
 * Offers three device run-mode actions, each behind a confirmation dialog. Each row opens the same
 * kind of dialog with a different message. That message's resource id is also passed to
 * ParamsInitConfirmListener, which is how the listener can tell the three actions apart. The
 * device is looked up from the "sn" extra in onCreate.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

public class SettingParamsInitActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;

    private View resetView;
    private View restartView;
    private View factoryResetView;

    private final int modeDefault = 0;
    private final int modeRestart = 1;
    private final int modeFactory = 2;

    Device device;

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == resetView) {
            // The message id chosen here is also the id the confirm listener receives, so it tells
            // the listener which row was tapped.
            showConfirmDialog(R.string.msg_setting_run_mode_confirm1);
        } else if (v == restartView) {
            showConfirmDialog(R.string.msg_setting_run_mode_confirm2);
        } else if (v == factoryResetView) {
            showConfirmDialog(R.string.msg_setting_run_mode_confirm3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_params_init);

        this.titleView = (TextView) findViewById(R.id.title_title);
        this.backButton = (Button) findViewById(R.id.title_back);

        this.resetView = findViewById(R.id.setting_mode_reset);
        this.restartView = findViewById(R.id.setting_mode_restart);
        this.factoryResetView = findViewById(R.id.setting_mode_factory);

        this.backButton.setOnClickListener(this);
        this.resetView.setOnClickListener(this);
        this.restartView.setOnClickListener(this);
        this.factoryResetView.setOnClickListener(this);

        this.backButton.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.setting_params_init);

        String serialNumber = getIntent().getStringExtra("sn");
        this.device = deviceManager.getDeviceBySn(serialNumber);
    }

    /**
     * Cancel has no listener and only dismisses the dialog. Only OK calls
     * ParamsInitConfirmListener, which is built with this activity and the message id.
     */
    private void showConfirmDialog(int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title uses the platform's generic alert title rather than an app string.
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.ok, new ParamsInitConfirmListener(this, resId));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
