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
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Item 0 selects manual mode and item 1 selects NTP mode; any other index does
        // nothing.
        if(i == 0)
            activity.switchToManualMode();
        else
        if(i == 1)
            activity.switchToNtpMode();
    }

    final SettingParamsTimeActivity activity;
}
