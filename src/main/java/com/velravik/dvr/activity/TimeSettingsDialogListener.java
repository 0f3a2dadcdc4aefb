package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Switches the time mode according to the chosen dialog item.
 */
final class TimeSettingsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    TimeSettingsDialogListener(SettingParamsTimeActivity settingparamstimeactivity)
    {
        super();
        activity = settingparamstimeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Item 0 selects manual mode and item 1 selects NTP mode; any other index does
        // nothing.
        if(which == 0)
            activity.switchToManualMode();
        else
        if(which == 1)
            activity.switchToNtpMode();
    }

    final SettingParamsTimeActivity activity;
}
