/*
 * Sets the DNS type in the activity's shared netInfo from the chosen dialog item, then redraws the
 * LAN screen with true passed only in the second flag.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class NetLanDnsTypeListener
    implements android.content.DialogInterface.OnClickListener
{

    NetLanDnsTypeListener(SettingNetLanActivity settingnetlanactivity)
    {
        super();
        activity = settingnetlanactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Item 0 maps to type 0, and every other index maps to 1.
        if(which == 0)
            activity.netInfo.dnsType = 0;
        else
            activity.netInfo.dnsType = 1;
        SettingNetLanActivity.refreshViews(activity, false, true, false);
    }

    final SettingNetLanActivity activity;
}
