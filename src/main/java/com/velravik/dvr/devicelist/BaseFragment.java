package com.velravik.dvr.devicelist;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.velravik.dvr.cloud.DeviceManager;

/**
 * Base of the app's fragments: the hosting screen and the device list.
 */
public class BaseFragment extends Fragment {
    protected final String tag = getClass().getSimpleName();
    protected Context context;
    /**
     * One shared instance, fetched when the fragment is built.
     */
    protected DeviceManager deviceManager = DeviceManager.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from attach so subclasses have a context; nothing here clears it on detach.
        context = activity;
    }
}
