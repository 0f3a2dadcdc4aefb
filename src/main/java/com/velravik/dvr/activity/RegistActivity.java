/*
 * Collects an email and a password entered twice, checks them in order, and hands a new Account to
 * RegistSubmitTask with this activity. The checks are email format, then empty passwords, then
 * mismatch, and the first failure shows a toast and stops. The back view just finishes the screen.
 * onCreate creates an AccountCloudClient in the package-private accountApi field.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.repository.DeviceGateway;
import com.velravik.dvr.cloud.AccountCloudClient;
import com.velravik.dvr.util.ToastUtils;

import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity implements
		OnClickListener {

	static final String EMAIL_PATTERN = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button registerButton;
	private View backView;

	DeviceGateway accountApi;

	public RegistActivity() {
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			String email = emailEdit.getText().toString().trim();
			// Passwords are not trimmed, unlike the email, so leading or trailing spaces count in
			// both the empty check and the comparison.
			String password = passwordEdit.getText().toString();
			String conform = confirmPasswordEdit.getText().toString();
			if (!Pattern.matches(EMAIL_PATTERN, email)) {
				ToastUtils.showToastResId(R.string.dvr_toast_invalid_email_format);
				return;
			}
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(conform)) {
				ToastUtils.showToastResId(R.string.dvr_toast_account_null);
				return;
			}
			if (!password.equals(conform)) {
				ToastUtils.showToastResId(R.string.dvr_toast_two_password_diff);
				return;
			}

			Account newAccount = new Account(email, password);
			// The account is passed as a one-element array.
			new RegistSubmitTask(this, context).startTask(new Account[] {newAccount});
		} else if (v == backView) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_register);

		emailEdit = (EditText) findViewById(R.id.email_input);
		passwordEdit = (EditText) findViewById(R.id.password_input);
		confirmPasswordEdit = (EditText) findViewById(R.id.confrim_password_input);
		registerButton = (Button) findViewById(R.id.sing_up_button);
		backView = findViewById(R.id.fragment_login_register_back);

		registerButton.setOnClickListener(this);
		backView.setOnClickListener(this);

		accountApi = new AccountCloudClient();
	}
}
