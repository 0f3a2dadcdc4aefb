/*
 * Applies the time zone chosen in a list dialog to the activity's shared timeInfo and shows its
 * key in the time zone field.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

import com.velravik.dvr.account.ConfigItem;

final class TimeZoneSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    TimeZoneSelectListener(SettingParamsTimeActivity settingparamstimeactivity)
    {
        super();
        activity = settingparamstimeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Index 0 is ignored. For any other index, the index itself becomes timeArea and that list
        // entry's key becomes gmtInfo.
        if(which != 0)
        {
            activity.timeInfo.timeArea = which;
            activity.timeInfo.gmtInfo = ((ConfigItem)activity.timeZones.get(which)).getKey();
            activity.timeZoneText.setText(activity.timeInfo.gmtInfo);
        }
    }

    final SettingParamsTimeActivity activity;
}
