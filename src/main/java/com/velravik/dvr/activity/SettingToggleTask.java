/*
 * Asks SettingsClient in the background to turn a device's switch on or off and updates the check
 * box with the outcome. The progress bar takes the box's place while the request runs.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.view.View;

import com.velravik.dvr.result.SettingResult;
import com.velravik.dvr.cloud.SettingsClient;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class SettingToggleTask extends ProgressAsyncTask
{

    public SettingToggleTask(SettingActivity settingactivity, Context context)
    {
        super(context, 0x7f0a0023);
        activity = settingactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The requested state is kept in enabled so that onPostExecute, which runs later on the UI
        // thread, can apply it.
        enabled = ((Boolean[])params)[0].booleanValue();
        return (new SettingsClient()).setSwitchState(activity.device, enabled);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The box changes only on SETTING_SUCCESS. Otherwise it keeps its previous state, but the
        // result text is still shown.
        if(obj == SettingResult.SETTING_SUCCESS)
            activity.autoCheckBox.setChecked(enabled);
        ToastUtils.showToast(obj.toString());
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.autoCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.autoCheckBox.setVisibility(View.INVISIBLE);
    }

    boolean enabled = false;
    final SettingActivity activity;
}
