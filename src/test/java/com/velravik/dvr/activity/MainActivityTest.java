/*
 * Robolectric tests of the main screen's tabs and back key. open starts the test server, loads and
 * initialises the native P2P layer, sets an empty account session and builds MainActivity, in that
 * order, before any tab is tapped. Page numbers are indexes into main.pages: the device tab shows
 * page 0 and the more tab shows page 3.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        AppDriver.startServer();
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        App.getInstance().setSession(new Account());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static void assertShown(MainActivity main, int page) {
        // Checks both that the page has a view and that the view is shown; a page that was never
        // created has no view.
        View view = main.pages[page].getView();
        assertTrue(view != null && view.isShown());
    }

    @Test
    public void tappingTheShownTabKeepsItsPage() {
        MainActivity main = open();
        click(main, R.id.main_tab_more);
        // Tapping the more tab while its page is already shown keeps that page shown.
        click(main, R.id.main_tab_more);
        assertShown(main, 3);
        click(main, R.id.main_tab_device);
        assertShown(main, 0);
        // After switching to the device tab, the more page is no longer added; tapping more again
        // must bring it back.
        assertFalse(main.pages[3].isAdded());
        click(main, R.id.main_tab_more);
        assertShown(main, 3);
    }

    @Test
    public void backLeavesTheMainScreen() {
        MainActivity main = open();
        assertTrue(main.findViewById(R.id.main_tab_device).isSelected());
        assertFalse(main.isFinishing());

        // A single back key press must finish the main screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(main.isFinishing());
    }
}
