/*
 * Writes the activity's current netInfo back to the device in the background and reports success
 * or failure with a toast. That netInfo is the one NetLanLoadTask filled and the type listeners
 * edited.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class NetLanSaveTask extends ProgressAsyncTask
{

    public NetLanSaveTask(SettingNetLanActivity settingnetlanactivity, Context context)
    {
        super(context, 0x7f0a014a);
        activity = settingnetlanactivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        PlayerState playerstate = activity.device.setNetInfo(activity.netInfo);
        // On RECONNECTION the connection is torn down and reopened, and the same netInfo is sent
        // once more. The second result decides which toast is shown.
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.setNetInfo(activity.netInfo);
        }
        else
        {
            return playerstate;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
            ToastUtils.showToastResId(0x7f0a014b);
        else
            ToastUtils.showToastResId(0x7f0a014c);
        super.onPostExecute(obj);
    }

    final SettingNetLanActivity activity;
}
