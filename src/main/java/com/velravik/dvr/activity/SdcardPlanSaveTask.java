/*
 * Sends the activity's whole plan list to the device in the background and reports the outcome
 * with a toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.Iterator;

import spider.szc.JNI;

final class SdcardPlanSaveTask extends ProgressAsyncTask
{

    public SdcardPlanSaveTask(SettingParamsSdcardPlanActivity settingparamssdcardplanactivity, Context context)
    {
        super(context, 0x7f0a019e);
        activity = settingparamssdcardplanactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Each plan is stamped with the selected channel before sending, so plans added or edited
        // on screen are saved under the channel shown. With index 2 selected, for example, every
        // entry gets channel 2.
        for(Iterator iterator = activity.plans.iterator(); iterator.hasNext(); ((JNI.SDCardRecordPlan)iterator.next()).channel = activity.selectedIndex);
        PlayerState playerstate = activity.device.setRecordPlan(activity.plans);
        // A RECONNECTION reply triggers one reconnect and one resend of the same list.
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.setRecordPlan(activity.plans);
        } else
        {
            return playerstate;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
            ToastUtils.showToastResId(0x7f0a019f);
        else
            ToastUtils.showToastResId(0x7f0a01a0);
        super.onPostExecute(obj);
    }

    final SettingParamsSdcardPlanActivity activity;
}
