/*
 * Handles the action menu for the record plan at one list index. Item 0 opens that plan in the
 * modify screen, and item 1 deletes it from the list.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.content.Intent;

import spider.szc.JNI;

final class SdcardPlanItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SdcardPlanItemClickListener(SettingParamsSdcardPlanActivity settingparamssdcardplanactivity, int i)
    {
        super();
        activity = settingparamssdcardplanactivity;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            Intent intent = new Intent(activity.context, SettingParamsSdcardPlanModifyActivity.class);
            // The plan is passed to the modify screen through appState under the key "plan",
            // and request code 2566 identifies that result.
            JNI.SDCardRecordPlan plan = (JNI.SDCardRecordPlan)activity.plans.get(index);
            activity.appState.put("plan", plan);
            activity.startActivityForResult(intent, 2566);
        } else
        if(which == 1)
        {
            // Removal changes only the in-memory plans list and the list view. Nothing reaches the
            // device until SdcardPlanSaveTask sends activity.plans. Indexes other than 0 and 1 do
            // nothing.
            activity.plans.remove(index);
            activity.planAdapter.notifyDataSetChanged();
            return;
        }
    }

    final SettingParamsSdcardPlanActivity activity;
    private final int index;
}
