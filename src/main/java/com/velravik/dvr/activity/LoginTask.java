/*
 * Logs an account in through an AccountCloudClient in the background. On LOGIN_SUCCESS it stores
 * the session and opens MainActivity; any other result is shown as a toast. The background step
 * also makes sure a push token exists: it waits once, then stores a generated token and asks the
 * push service for a new one. Whether the password is kept depends on the remember box, read when
 * the result arrives.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velravik.dvr.repository.DeviceGateway;
import com.velravik.dvr.cloud.AccountCloudClient;
import com.velravik.dvr.cloud.LaunchCounter;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.LoginResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;
import com.huawei.android.pushagent.api.PushManager;

final class LoginTask extends ProgressAsyncTask {

	final LoginActivity activity;

	private DeviceGateway loginApi;
	private Account account;

	public LoginTask(LoginActivity activity, Context context,
			Account account) {
		super(context, 2131361863);

		this.activity = activity;
		this.account = account;
		this.loginApi = new AccountCloudClient();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.login();
	}

	@Override
	protected void onPostExecute(Object value) {
		LoginResult result = (LoginResult) value;

		super.onPostExecute(result);

		if (LoginResult.LOGIN_SUCCESS == result) {
			boolean saveAccount = activity.rememberBox.isChecked();
			if (!saveAccount) {
				// With the remember box unchecked, the account that is saved and set as the
				// session has an empty password.
				this.account = this.account.copy();
				this.account.setPassword("");
			}

			// Special accounts and accounts with an empty username are not saved through the
			// client, but they still become the session.
			if (!this.account.isSpecialAccount()
					&& !this.account.isUsernameEmpty()) {
				this.loginApi.setAccount(account);
			}

			activity.appState.setSession(this.account);

			Intent intent = new Intent(context, MainActivity.class);
			activity.startActivity(intent);
		} else {
			ToastUtils.showToast(result.toString());
		}
	}

	private LoginResult login() {
		Account account = this.account;
		// Login runs first. When no push token is stored, the wait below adds about three seconds
		// before the result is returned, even after a failed login.
		LoginResult result = this.loginApi.login(account);

		String token = this.activity.appState.getPushToken();
		if (TextUtils.isEmpty(token)) {
			try {
				// An interrupt only ends the wait early; the token is then checked again.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}

			// Still no push token: store a generated one and request a new one.
			if (TextUtils.isEmpty(activity.appState.getPushToken())) {
				LaunchCounter counter = new LaunchCounter();
				String newToken = counter.getPushToken();
				activity.appState.setPushToken(newToken);
				PushManager.requestToken(context);
			}
		}

		return result;
	}

}
