/*
 * Sets the IP type in the activity's shared netInfo from the chosen dialog item, then redraws the
 * LAN screen with true passed only in the first flag.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class NetLanIpTypeListener
    implements android.content.DialogInterface.OnClickListener
{

    NetLanIpTypeListener(SettingNetLanActivity settingnetlanactivity)
    {
        super();
        activity = settingnetlanactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Item 0 maps to type 0, and every other index maps to 1.
        if(which == 0)
            activity.netInfo.ipType = 0;
        else
            activity.netInfo.ipType = 1;
        SettingNetLanActivity.refreshViews(activity, true, false, false);
    }

    final SettingNetLanActivity activity;
}
