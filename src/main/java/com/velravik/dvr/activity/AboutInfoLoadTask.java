/*
 * Fetches the device's base information off the UI thread and passes it to the About screen on
 * success, or shows an error toast otherwise. doInBackground fills the baseInfo field and
 * onPostExecute reads it afterwards, so that field carries the data between the two steps.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class AboutInfoLoadTask extends ProgressAsyncTask
{

    public AboutInfoLoadTask(SettingAboutActivity settingaboutactivity, Context context)
    {
        super(context, 0x7f0a0022);
        activity = settingaboutactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // With no device there is nothing to query, so the task reports FAIL at once.
        if(activity.device == null) {
            return PlayerState.FAIL;
        }
        else {
            baseInfo = new JNI.BaseInfo();
            PlayerState playerstate = activity.device.fetchBaseInfo(baseInfo);
            // A RECONNECTION result drops the connection, reconnects and retries once, and the
            // retry's result is returned as is.
            if(playerstate == PlayerState.RECONNECTION)
            {
                activity.device.destroyConn();
                activity.device.connect(false);
                return activity.device.fetchBaseInfo(baseInfo);
            } else
            {
                return playerstate;
            }
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
        {
            activity.showBaseInfo(baseInfo);
        } else
        {
            ToastUtils.showToastResId(0x7f0a0019);
        }
        super.onPostExecute(obj);
    }

    final SettingAboutActivity activity;
    private JNI.BaseInfo baseInfo;
}
