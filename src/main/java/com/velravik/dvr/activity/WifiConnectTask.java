/*
 * Sends a Wi-Fi configuration to the device in the background and, on success, copies it into the
 * activity's current wifiConfig so the list can show the new connection. The configuration is kept
 * in cfg between doInBackground and onPostExecute.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class WifiConnectTask extends ProgressAsyncTask
{

    public WifiConnectTask(SettingNetWifiActivity settingnetwifiactivity, Context context)
    {
        super(context, 0x7f0a0144);
        activity = settingnetwifiactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        cfg = ((JNI.WifiCfg[])params)[0];
        PlayerState playerstate = activity.device.setWifiConfig(cfg);
        // On RECONNECTION the connection is rebuilt and the same configuration is sent once more,
        // and that result is returned as is.
        if(playerstate == PlayerState.RECONNECTION)
        {
            activity.device.destroyConn();
            activity.device.connect(false);
            return activity.device.setWifiConfig(cfg);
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
        {
            // Fields are copied into the existing wifiConfig rather than replacing it, because
            // WifiListLoadTask gave that same object to the adapter. notifyDataSetChanged then
            // redraws the list with the new values.
            activity.wifiConfig.encType = cfg.encType;
            activity.wifiConfig.essid = new String(cfg.essid);
            activity.wifiConfig.password = new String(cfg.password);
            activity.wifiAdapter.notifyDataSetChanged();
            ToastUtils.showToastResId(0x7f0a0145);
        } else
        {
            ToastUtils.showToastResId(0x7f0a0146);
        }
        super.onPostExecute(obj);
    }

    final SettingNetWifiActivity activity;
    private JNI.WifiCfg cfg;
}
