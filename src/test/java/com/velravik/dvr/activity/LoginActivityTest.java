/*
 * Robolectric tests of login, registration and password recovery against the test server started
 * by AppDriver.startServer. Each test gets a fresh LoginActivity from the @Before step and an
 * e-mail made unique with System.nanoTime. This keeps accounts registered on the server by one
 * test from clashing with another test's. Where a test needs an existing user, it registers the
 * account directly through AccountCloudClient.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.cloud.AccountCloudClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The nanosecond time makes each test instance's e-mail different, so registering it never
     * hits "already registered" unless a test does that on purpose.
     */
    private final String email = "login" + System.nanoTime() + "@mail.test";
    private LoginActivity login;

    @Before
    public void openLogin() {
        AppDriver.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
    }

    @Test
    public void splashOpensTheLoginScreen() {
        // The splash screen must go on to start LoginActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
    }

    @Test
    public void cloudLoginOpensTheMainScreenAndIsRemembered() {
        new AccountCloudClient().register(new Account(email, "secret1"));
        type(login, R.id.login_username_edit, email);
        type(login, R.id.login_password_edit, "secret1");
        ((CheckBox) login.findViewById(R.id.login_remember_check)).setChecked(true);
        click(login, R.id.login_action_button);

        next(MainActivity.class);
        assertEquals(email, App.getInstance().getSession().getUsername());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(email, ((EditText) again.findViewById(R.id.login_username_edit)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.login_password_edit)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsItsToastAndStays() {
        new AccountCloudClient().register(new Account(email, "secret1"));
        type(login, R.id.login_username_edit, email);
        type(login, R.id.login_password_edit, "wrong");
        click(login, R.id.login_action_button);

        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // An unknown user gets the same toast as a wrong password, and neither attempt starts
        // another activity.
        type(login, R.id.login_username_edit, "x" + email);
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.login_action_button);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void formRefusesAnEmptyPasswordAndABadEmail() {
        // Only the user name is filled, so the empty password is reported first; a filled password
        // with a user name that is not an e-mail gives its own toast.
        type(login, R.id.login_username_edit, email);
        click(login, R.id.login_action_button);
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_username_edit, "not-an-email");
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.login_action_button);
        assertEquals("The user name must be an e-mail address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bothFieldsEmptyLogsInLocally() {
        Button action = (Button) login.findViewById(R.id.login_action_button);
        // The action button's label follows the fields: any text gives "Log in", and both fields
        // empty, after the password clear button, gives "Local login".
        type(login, R.id.login_password_edit, "x");
        assertEquals("Log in", action.getText().toString());
        click(login, R.id.login_password_clear);
        assertEquals("Local login", action.getText().toString());

        click(login, R.id.login_action_button);
        next(MainActivity.class);
        // A local login starts the main screen with a session whose user name is empty.
        assertTrue(App.getInstance().getSession().isUsernameEmpty());
    }

    @Test
    public void registeredAccountFillsTheLoginAndLogsIn() {
        click(login, R.id.login_register_text);
        RegistActivity register = next(RegistActivity.class);
        type(register, R.id.email_input, email);
        type(register, R.id.password_input, "secret1");
        // The two password fields differ, so sign-up stops with a toast before the e-mail is
        // checked.
        type(register, R.id.confrim_password_input, "other");
        click(register, R.id.sing_up_button);
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

        type(register, R.id.confrim_password_input, "secret1");
        // An e-mail registered beforehand is refused, and the register screen stays open.
        new AccountCloudClient().register(new Account("taken" + email, "secret1"));
        type(register, R.id.email_input, "taken" + email);
        click(register, R.id.sing_up_button);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        type(register, R.id.email_input, email);
        click(register, R.id.sing_up_button);
        assertEquals("Registration succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // The test delivers the register screen's result code and intent to the login screen
        // through receiveResult, matched to the intent that login started for result.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

        // The registered e-mail comes back in the result and fills the login user-name field.
        assertEquals(email, ((EditText) login.findViewById(R.id.login_username_edit)).getText().toString());
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.login_action_button);
        next(MainActivity.class);
    }

    @Test
    public void findPasswordAnswersForKnownAndUnknownEmails() {
        new AccountCloudClient().register(new Account(email, "secret1"));
        click(login, R.id.login_find_password_text);
        FindPasswordActivity find = next(FindPasswordActivity.class);

        // An unknown e-mail is refused and the screen stays open; a registered one gets the reset
        // toast and the screen finishes.
        type(find, R.id.find_password_email_edit, "x" + email);
        click(find, R.id.find_password_submit_button);
        assertEquals("Account does not exist", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());

        type(find, R.id.find_password_email_edit, email);
        click(find, R.id.find_password_submit_button);
        assertEquals("A password reset e-mail has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }
}
