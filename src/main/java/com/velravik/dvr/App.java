/*
 * Application subclass holding process-wide state reached through the static getInstance: a list
 * of open activities, a key-value map for data handed between screens, the current Account and the
 * push token. onCreate must run before any other member is used, because the instance, the list
 * and the map are all null until then. Setting the session also resets the MediaStorage root
 * directory.
 */
package com.velravik.dvr;

import android.app.Activity;
import android.app.Application;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.cloud.LaunchCounter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ThreadPoolManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 界面跳转和数据传输：
 * 通过App的put/fetch保存需要在界面之间传递的临时数据。
 */
public class App extends Application {
    private List<Activity> activities;
    private Map<String, Object> temp;
    private static App instance;
    private Account session;
    private String pushToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
        activities = new LinkedList<>();
        temp = new HashMap<>();
        ThreadPoolManager.init();
    }

    public static App getInstance() {
        return instance;
    }

    public final void addActivity(final Activity activity) {
        this.activities.add(activity);
    }

    public final void removeActivity(final Activity activity) {
        // Only the first matching entry is removed, so an activity added twice stays listed once.
        this.activities.remove(activity);
    }

    // Finishes every tracked activity except the first one in the list.
    public final void finishActivities() {
        // Walking from the last index down to 1 keeps the indices of unvisited entries from
        // shifting and leaves index 0 alone; with three activities, indices 2 and then 1 are
        // finished.
        for (int i = this.activities.size() - 1; i > 0; --i) {
            final Activity activity = this.activities.remove(i);
            activity.finish();
        }
    }

    /** Drops all the temporary data passed between screens. */
    public final void clear() {
        this.temp.clear();
    }

    public final void put(final String key, final Object value) {
        this.temp.put(key, value);
    }

    public final Object fetch(final String key, final boolean remove) {
        // An absent key and a key stored with a null value both return null.
        return remove ? this.temp.remove(key) : this.temp.get(key);
    }

    public final void setSession(final Account session) {
        this.session = session;
        MediaStorage.resetRootDir();
    }

    public final Account getSession() {
        return this.session;
    }

    public final void setPushToken(final String pushToken) {
        this.pushToken = pushToken;
        // Each change of the push token is also handed to a new LaunchCounter.
        new LaunchCounter().setPushToken(pushToken);
    }

    public final String getPushToken() {
        return this.pushToken;
    }
}
