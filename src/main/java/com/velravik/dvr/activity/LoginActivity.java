/*
 * The form is prefilled from the account the cloud client remembers, and LoginInitRunnable is
 * started on the thread pool when the screen is created. The action button checks its input in a
 * fixed order before LoginTask runs. The register and find-password links open their screens, and
 * the back key asks before the app exits.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.cloud.AccountCloudClient;
import com.velravik.dvr.result.LoginError;
import com.velravik.dvr.util.ThreadPoolManager;
import com.velravik.dvr.util.ToastUtils;

import java.util.regex.Pattern;

/**
 * Log in with a cloud account, or locally (LAN only) with both fields empty.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the register screen; onActivityResult matches its result by this code.
     */
    private static final int REQUEST_REGISTER = 1;

    EditText usernameEdit;
    EditText passwordEdit;
    View usernameClearButton;
    View passwordClearButton;
    Button actionButton;
    CheckBox rememberBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEdit = (EditText) findViewById(R.id.login_username_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        usernameClearButton = findViewById(R.id.login_username_clear);
        passwordClearButton = findViewById(R.id.login_password_clear);
        actionButton = (Button) findViewById(R.id.login_action_button);
        rememberBox = (CheckBox) findViewById(R.id.login_remember_check);

        usernameEdit.addTextChangedListener(new LoginUserWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        for (View view : new View[] {usernameClearButton, passwordClearButton, actionButton,
                findViewById(R.id.login_register_text), findViewById(R.id.login_find_password_text)}) {
            view.setOnClickListener(this);
        }

        Account remembered = new AccountCloudClient().getAccount();
        usernameEdit.setText(remembered.getUsername());
        passwordEdit.setText(remembered.getPassword());
        // The box is checked only when a password was stored; an empty stored password leaves it
        // unchecked.
        rememberBox.setChecked(!TextUtils.isEmpty(remembered.getPassword()));

        ThreadPoolManager.execute(new LoginInitRunnable(this));
    }

    @Override
    public void onClick(View view) {
        if (view == usernameClearButton) {
            usernameEdit.setText("");
        } else if (view == passwordClearButton) {
            passwordEdit.setText("");
        } else if (view == actionButton) {
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            // The both-empty test comes first, so local login skips the e-mail check; an empty
            // Account becomes the session and the main screen opens over this one, which is not
            // finished.
            if (username.isEmpty() && password.isEmpty()) {
                appState.setSession(new Account());
                startActivity(new Intent(context, MainActivity.class));
            } else if (!Pattern.matches(RegistActivity.EMAIL_PATTERN, username)) {
                ToastUtils.showToast(LoginError.USERNAME_FORMAT_ERROR.toString());
            } else if (password.isEmpty()) {
                ToastUtils.showToast(LoginError.PASSWORD_EMPTY.toString());
            } else {
                // The server call happens in LoginTask, with the account built from the checked
                // values.
                new LoginTask(this, context, new Account(username, password)).startTask();
            }
        } else if (view.getId() == R.id.login_register_text) {
            startActivityForResult(new Intent(context, RegistActivity.class), REQUEST_REGISTER);
        } else {
            startActivity(new Intent(context, FindPasswordActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xb01 is 2817; the username returned by the register screen fills the field, and the
        // password is left to the user.
        if (requestCode == REQUEST_REGISTER && resultCode == 0xb01) {
            usernameEdit.setText(data.getStringExtra("username"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        new AlertDialog.Builder(context).setMessage(R.string.login_exit_confirm)
                .setPositiveButton(R.string.btn_ok, new LoginExitListener(this))
                .setNegativeButton(R.string.btn_cancel, null).show();
        // Returning true consumes back, so the screen closes only through the dialog.
        return true;
    }
}
