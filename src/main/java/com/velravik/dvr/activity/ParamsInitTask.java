/*
 * Sends one run mode to the device in the background and shows a success or failure toast. The
 * mode arrives as the first Integer parameter and the progress message id comes from the
 * constructor, so the caller picks both for each menu item.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.widget.Toast;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Sends a run mode to the device: reset the parameters, restart, or restore the factory state.
 */
final class ParamsInitTask extends ProgressAsyncTask
{

    public ParamsInitTask(SettingParamsInitActivity settingparamsinitactivity, Context context, int i)
    {
        super(context, i);
        activity = settingparamsinitactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Only the first element of the Integer array is read, and any further elements are
        // ignored.
        int i = ((Integer[])params)[0].intValue();
        PlayerState playerstate;
        // Mode 0 resets the parameters, 1 restarts the device, 2 restores its factory state.
        if(i == 2)
        {
            playerstate = activity.device.setInitInfo(i);
            // For mode 2, a RECONNECTION reply rebuilds the connection and sends setInitInfo once
            // more, returning that second result.
            if(playerstate == PlayerState.RECONNECTION)
            {
                activity.device.destroyConn();
                activity.device.connect(false);
                return activity.device.setInitInfo(i);
            } else
            {
                return playerstate;
            }
        }
        playerstate = activity.device.setInitInfo(i);
        // For modes other than 2, a RECONNECTION reply likewise triggers one reconnect and one
        // resend.
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.setInitInfo(i);
        } else
        {
            return playerstate;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Only SUCCESS counts. A second RECONNECTION or any other state shows the failure toast.
        if(obj == PlayerState.SUCCESS)
            Toast.makeText(context, 0x7f0a001c, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, 0x7f0a001d, Toast.LENGTH_SHORT).show();
        super.onPostExecute(obj);
    }

    final SettingParamsInitActivity activity;
}
