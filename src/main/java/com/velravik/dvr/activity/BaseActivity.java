/*
 * Each subclass registers itself with the App instance in onCreate and unregisters in onDestroy,
 * so subclasses must call through to super in both. It also gives them the activity itself as
 * context, a log tag from the concrete class name, and the support fragment manager.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velravik.dvr.App;
import com.velravik.dvr.cloud.DeviceManager;

/**
 * Base of every screen: the shared app state and device list, and the app's list of open screens.
 */
public class BaseActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context context = this;
    protected App appState = App.getInstance();
    protected DeviceManager deviceManager = DeviceManager.getInstance();
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        appState.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        appState.removeActivity(this);
        super.onDestroy();
    }
}
