/*
 * The address is trimmed and passed to FindPasswordTask as a one-element array; the cloud client
 * is made in onCreate and kept in a package-visible field. Only the submit and back views have
 * this listener, so any click other than back submits, and the address is not checked here.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velravik.dvr.R;
import com.velravik.dvr.cloud.AccountCloudClient;
import com.velravik.dvr.repository.DeviceGateway;

/**
 * Asks the cloud to send a password reset to an account's e-mail address.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    DeviceGateway findPasswordClient;
    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        emailEdit = (EditText) findViewById(R.id.find_password_email_edit);
        findViewById(R.id.find_password_submit_button).setOnClickListener(this);
        findViewById(R.id.find_password_back).setOnClickListener(this);
        findPasswordClient = new AccountCloudClient();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.find_password_back) {
            finish();
        } else {
            new FindPasswordTask(this, context).startTask(new String[] {emailEdit.getText().toString().trim()});
        }
    }
}
