/*
 * Checks the scanned text from the "qrcode" intent extra as a TV login credential and shows a
 * matching picture and message. Confirm starts IptvConfirmTask with the credential's token.
 * Cancel, or any click that is not on the confirm button, closes the screen.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.IptvCredential;

/**
 * Confirms a TV login: the scanned code names the TV's login token, which the server is told the
 * account accepts.
 */
public class MoreIptvConfirmActivity extends BaseActivity implements View.OnClickListener {
    private IptvCredential credential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_iptv_confirm);
        credential = new IptvCredential(getIntent().getStringExtra("qrcode"));
        boolean valid = credential.isValid();
        ((ImageView) findViewById(R.id.iptv_state_image)).setImageResource(valid ? R.drawable.qrcode_text_ok
                : R.drawable.qrcode_text_fail);
        ((TextView) findViewById(R.id.iptv_state_text)).setText(valid ? R.string.iptv_confirm_ok : R.string.iptv_invalid_code);
        // The confirm button is disabled for an invalid credential, so a click on it only comes
        // through once isValid has passed.
        findViewById(R.id.iptv_confirm_button).setEnabled(valid);
        findViewById(R.id.iptv_confirm_button).setOnClickListener(this);
        findViewById(R.id.iptv_cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iptv_confirm_button) {
            // The task gets this activity and the inherited context. The screen is not closed
            // here, so whatever follows the request is left to the task.
            new IptvConfirmTask(this, context).startTask(new String[] {credential.getToken()});
        } else {
            finish();
        }
    }
}
