/*
 * Loads the selected channel's record plans from the device into a new list on the activity, then
 * binds that list to the plan list view. On success the clear button is shown. On failure both the
 * clear and the add buttons are hidden, so a list that never loaded cannot be edited.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.view.View;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.adapter.RecordPlanAdapter;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;

final class SdcardPlanLoadTask extends ProgressAsyncTask
{

    public SdcardPlanLoadTask(SettingParamsSdcardPlanActivity settingparamssdcardplanactivity, Context context)
    {
        super(context, 0x7f0a019c);
        activity = settingparamssdcardplanactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        activity.plans = new ArrayList();
        // selectedIndex picks the channel. On RECONNECTION the connection is rebuilt and the same
        // channel is queried once more into the same list.
        PlayerState playerstate = activity.device.getRecordPlan(activity.selectedIndex, activity.plans);
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.getRecordPlan(activity.selectedIndex, activity.plans);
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
            activity.planAdapter = new RecordPlanAdapter(context, activity.plans);
            activity.planListView.setAdapter(activity.planAdapter);
            activity.clearButton.setVisibility(View.VISIBLE);
        } else
        {
            ToastUtils.showToastResId(0x7f0a019d);
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.addButton.setVisibility(View.INVISIBLE);
        }
        super.onPostExecute(obj);
    }

    final SettingParamsSdcardPlanActivity activity;
}
