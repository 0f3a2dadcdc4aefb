/*
 * On create it wires the tab bar, notes whether this is the first launch and starts
 * MainStatusTask. When there is a username and a push token, it also runs MainInitRunnable on the
 * thread pool. Tabs swap one fragment into a single container and reuse the same four fragment
 * instances. The back key is consumed and starts MainSyncTask instead of closing the screen.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.velravik.dvr.R;
import com.velravik.dvr.cloud.LaunchCounter;
import com.velravik.dvr.devicelist.CloudStoreFragment;
import com.velravik.dvr.devicelist.DeviceListFragment;
import com.velravik.dvr.devicelist.FileSourceFragment;
import com.velravik.dvr.devicelist.MoreFragment;
import com.velravik.dvr.service.HeartBeatControl;
import com.velravik.dvr.util.ThreadPoolManager;

/**
 * The main screen: four tabs (devices, files, cloud, more) over the loaded device list.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    final HeartBeatControl heartBeat = new HeartBeatControl();
    /** 1 opens the device tab; 0 (the first launch) also shows the help pages. */
    int startMode;
    /** The tabs' pages, in tab order. */
    final Fragment[] pages = {new DeviceListFragment(), new FileSourceFragment(), new CloudStoreFragment(), new MoreFragment()};
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new View[] {findViewById(R.id.main_tab_device), findViewById(R.id.main_tab_file),
                findViewById(R.id.main_tab_cloud), findViewById(R.id.main_tab_more)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        startMode = new LaunchCounter().isFirstOpen() ? 0 : 1;
        new MainStatusTask(this, context).startTask();
        // Runs only with a non-empty username and a non-empty push token; otherwise nothing is
        // started here.
        if (!appState.getSession().isUsernameEmpty() && !TextUtils.isEmpty(appState.getPushToken())) {
            ThreadPoolManager.execute(new MainInitRunnable(this));
        }
    }

    final void showHome() {
        showTab(0);
    }

    /**
     * Shows the device tab first, then opens help on top of it.
     */
    static void handleStatusFallback(MainActivity activity) {
        activity.showHome();
        activity.startActivity(new Intent(activity.context, MoreHelpActivity.class));
    }

    private void showTab(int index) {
        // An added page means its tab is already showing; returning here leaves the highlight as
        // it is, so tapping the current tab does nothing.
        if (pages[index].isAdded()) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // replace removes whichever page was in the container; the page objects survive in pages,
        // so the same instance comes back on the next tap.
        fragmentManager.beginTransaction().replace(R.id.main_fragment_container, pages[index]).commit();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            // The position of the tapped view in tabs is the page index, as both arrays share the
            // tab order.
            if (view == tabs[i]) {
                showTab(i);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MainSyncTask(this, context).startTask();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
