/*
 * Walks the app from the splash screen to the login screen and, depending on system properties,
 * through registration, login and adding cameras. After each action it prints each screen's shown
 * texts and the latest toast. next waits for the screen the previous one started and builds it,
 * settle drains the looper and pools between steps, and show walks the decor view. Without
 * start.login the run stops after printing the login screen.
 */
package com.velravik.dvr;

import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.dvr.activity.AddDeviceActivity;
import com.velravik.dvr.activity.LoginActivity;
import com.velravik.dvr.activity.MainActivity;
import com.velravik.dvr.activity.RegistActivity;
import com.velravik.dvr.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would (README: `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`):
 * the replacement server, the launcher screen, and each screen that follows, printed with its
 * visible texts. With -Dstart.login=local it logs in without an account; with
 * -Dstart.login=EMAIL:PASSWORD it registers that account on the register screen and logs in, and
 * -Dstart.add=SERIAL,... adds those cameras (stubs/cameras.txt, password admin) on the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppDriver.startServer();
        // The phone: on the Wi-Fi of the simulated LAN cameras, with its storage mounted.
        AppDriver.phoneAt("192.168.1.100");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        LoginActivity login = next(LoginActivity.class);
        settle();
        show(login);

        String account = System.getProperty("start.login", "");
        if (account.contains(":")) {
            String[] parts = account.split(":", 2);
            login.findViewById(R.id.login_register_text).performClick();
            RegistActivity register = next(RegistActivity.class);
            type(register, R.id.email_input, parts[0]);
            type(register, R.id.password_input, parts[1]);
            type(register, R.id.confrim_password_input, parts[1]);
            show(register);
            register.findViewById(R.id.sing_up_button).performClick();
            settle();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            type(login, R.id.login_username_edit, parts[0]);
            type(login, R.id.login_password_edit, parts[1]);
        }
        // A value without a colon, such as local, skips registration and presses login with the
        // fields as they are.
        if (!account.isEmpty()) {
            login.findViewById(R.id.login_action_button).performClick();
            settle();
            // If login started no screen, it failed; the toast is printed and the run ends there.
            if (shadowOf(login).peekNextStartedActivity() == null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            MainActivity main = next(MainActivity.class);
            settle();
            show(main);
            // An empty start.add splits into one empty string, which the emptiness check skips, as
            // it does empty entries between commas.
            for (String serialNumber : System.getProperty("start.add", "").split(",")) {
                if (!serialNumber.isEmpty()) {
                    main.findViewById(R.id.add_device_button).performClick();
                    // The add screen is started for a result, so it is built from that intent and
                    // its result code is passed back to the main screen by receiveResult, as
                    // Android would on return.
                    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
                    AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
                    type(add, R.id.add_device_sn_edit, serialNumber);
                    type(add, R.id.add_device_password_edit, "admin");
                    add.findViewById(R.id.add_device_ok_button).performClick();
                    AppDriver.confirm();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    shadowOf(main).receiveResult(intent, shadowOf(add).getResultCode(), null);
                    settle();
                    show(main);
                }
            }
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views and all their children are skipped, so only what is visible on screen is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty input shows its hint in brackets instead, so unfilled form fields still
            // appear in the output.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? "[" + text.getHint() + "]" : text.getText();
            texts.append("\n   ").append(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
