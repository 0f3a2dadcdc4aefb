package com.velravik.dvr.activity;

import android.content.DialogInterface;

import com.velravik.dvr.util.ToastUtils;

/**
 * Maps the confirmed settings item to a reset task with its matching progress message.
 */
final class ParamsInitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ParamsInitConfirmListener(SettingParamsInitActivity settingparamsinitactivity, int i)
    {
        super();
        activity = settingparamsinitactivity;
        itemId = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // For a demo account a toast is shown instead; an itemId outside the three handled values
        // does nothing. Each item sends its run mode: 0 reset, 1 restart, 2 factory reset.
        if(activity.appState.getSession().isSpecialAccount())
            ToastUtils.showToastResId(0x7f0a001f);
        else
        if(itemId == 0x7f0a017c)
            (new ParamsInitTask(activity, activity.context, 0x7f0a017d)).startTask(new Integer[] {
                Integer.valueOf(1)
            });
        else
        if(itemId == 0x7f0a017f)
            (new ParamsInitTask(activity, activity.context, 0x7f0a0180)).startTask(new Integer[] {
                Integer.valueOf(2)
            });
        else
        if(itemId == 0x7f0a0179)
            (new ParamsInitTask(activity, activity.context, 0x7f0a017a)).startTask(new Integer[] {
                Integer.valueOf(0)
            });
    }

    final SettingParamsInitActivity activity;
    private final int itemId;
}
