/*
 * Opens MainActivity on its More tab and checks which activity each row starts, first signed in
 * and then with an empty Account, where the scan and message rows only show a toast. moreTab()
 * first empties the application's queue of started activities, so started() reads only the intent
 * that the clicked row made, or null when it made none.
 */
package com.velravik.dvr.devicelist;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.activity.MainActivity;
import com.velravik.dvr.activity.MoreAboutActivity;
import com.velravik.dvr.activity.MoreHelpActivity;
import com.velravik.dvr.activity.MoreMessageActivity;
import com.velravik.dvr.activity.QRCodeCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /** The main screen on its more tab, the screens it opened on its own (first launch help) left behind. */
    static MainActivity moreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Each call in the condition removes one started intent, and the loop ends when none are
        // left.
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) {
        }
        click(main, R.id.main_tab_more);
        // The title check confirms that the tab switch happened before any row is clicked.
        assertEquals("More", ((TextView) main.findViewById(R.id.title_bar)).getText().toString());
        return main;
    }

    static String started(MainActivity main, int row) {
        click(main, row);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFourRowsOpenTheirScreens() {
        AppDriver.signedInWith();
        MainActivity main = moreTab();
        click(main, R.id.qrcode_capture_view);
        Intent scan = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(QRCodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(2570, scan.getIntExtra("type", 0));
        assertEquals(MoreMessageActivity.class.getName(), started(main, R.id.message_list_view));
        assertEquals(MoreHelpActivity.class.getName(), started(main, R.id.help_view));
        click(main, R.id.about_view);
        // next() returns the about activity itself, so its version text can be read.
        MoreAboutActivity about = next(MoreAboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void withoutACloudAccountScanAndMessagesAskToLogIn() {
        // This test does not call signedInWith, so it starts the server, the native library and
        // the network itself before it sets an Account with no cloud login.
        AppDriver.startServer();
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        App.getInstance().setSession(new Account());
        MainActivity main = moreTab();
        for (int row : new int[] {R.id.qrcode_capture_view, R.id.message_list_view}) {
            assertNull(started(main, row));
            assertEquals("Please log in with a cloud account first", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(MoreHelpActivity.class.getName(), started(main, R.id.help_view));
    }
}
