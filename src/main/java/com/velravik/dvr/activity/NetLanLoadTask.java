/*
 * Loads the device's LAN settings into the activity's netInfo in the background and, on success,
 * refreshes the LAN screen with all three flags set. netInfo is replaced with a fresh object
 * before each fetch, so the views, the type listeners and NetLanSaveTask all work on the object
 * this task last filled.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class NetLanLoadTask extends ProgressAsyncTask
{

    public NetLanLoadTask(SettingNetLanActivity settingnetlanactivity, Context context)
    {
        super(context, 0x7f0a0148);
        activity = settingnetlanactivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        activity.netInfo = new JNI.NetInfo();
        PlayerState playerstate = activity.device.getNetInfo(activity.netInfo);
        // A RECONNECTION result rebuilds the connection and retries once, and the second result is
        // returned unchanged.
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.getNetInfo(activity.netInfo);
        }
        else
        {
            return playerstate;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
            SettingNetLanActivity.refreshViews(activity, true, true, true);
        else
            ToastUtils.showToastResId(0x7f0a0149);
        super.onPostExecute(obj);
    }

    final SettingNetLanActivity activity;
}
