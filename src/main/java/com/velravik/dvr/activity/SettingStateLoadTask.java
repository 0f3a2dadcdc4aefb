/*
 * Reads a device's on/off switch state through SettingsClient in the background and shows it in
 * the setting screen's check box. While the request runs, the progress bar takes the check box's
 * place, and onPostExecute swaps them back.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.view.View;

import com.velravik.dvr.result.OnlineStatus;
import com.velravik.dvr.cloud.SettingsClient;
import com.velravik.dvr.util.ProgressAsyncTask;

final class SettingStateLoadTask extends ProgressAsyncTask
{

    public SettingStateLoadTask(SettingActivity settingactivity, Context context)
    {
        super(context, 0x7f0a0022);
        activity = settingactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return (new SettingsClient()).getSwitchState(activity.device);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Only OnlineStatus.OPENED checks the box. Any other status, including a failed request,
        // leaves it unchecked.
        if(obj == OnlineStatus.OPENED)
            activity.autoCheckBox.setChecked(true);
        else
            activity.autoCheckBox.setChecked(false);
        // The spinner and the box swap places.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.autoCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.autoCheckBox.setVisibility(View.INVISIBLE);
    }

    final SettingActivity activity;
}
