/*
 * Reads the device's base information in the background to learn its channel count, then stores
 * that count on the device and in the account screen's channel field. baseInfo is created in
 * doInBackground and read in onPostExecute, which runs after it on the UI thread.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class AccountInfoLoadTask extends ProgressAsyncTask
{

    public AccountInfoLoadTask(SettingAccountActivity settingaccountactivity, Context context)
    {
        super(context, 0x7f0a0138);
        activity = settingaccountactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        baseInfo = new JNI.BaseInfo();
        PlayerState playerstate = activity.device.fetchBaseInfo(baseInfo);
        // On RECONNECTION the connection is rebuilt and the fetch retried once. Whatever the
        // second attempt returns, including another RECONNECTION, goes to onPostExecute.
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

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
        {
            // fall back to a single channel when the reported count is out of range
            if(baseInfo.chnum <= 0 || baseInfo.chnum > 128)
                baseInfo.chnum = 1;
            // The channel count and the channel total get the same value, so a reported 0 or 200
            // makes both 1, and a reported 16 makes both 16.
            activity.device.setChannelCount(baseInfo.chnum);
            activity.device.setChannelTotal(baseInfo.chnum);
            activity.channelEdit.setText(String.valueOf(baseInfo.chnum));
            ToastUtils.showToast(String.format(activity.getString(0x7f0a0139), new Object[] {
                Integer.valueOf(baseInfo.chnum)
            }));
        } else
        {
            ToastUtils.showToastResId(0x7f0a013a);
        }
        super.onPostExecute(obj);
    }

    final SettingAccountActivity activity;
    private JNI.BaseInfo baseInfo;
}
