/*
 * Loads the access points the device can see and its current Wi-Fi configuration, then binds both
 * to the Wi-Fi list view. The list and a fresh wifiConfig are created in doInBackground and read
 * in onPostExecute. The adapter holds that same wifiConfig, which WifiConnectTask later updates in
 * place.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.adapter.WifiApAdapter;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import spider.szc.JNI;

final class WifiListLoadTask extends ProgressAsyncTask
{

    public WifiListLoadTask(SettingNetWifiActivity settingnetwifiactivity, Context context)
    {
        super(context, 0x7f0a013d);
        activity = settingnetwifiactivity;
        super.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        activity.wifiConfig = new JNI.WifiCfg();
        wifiList = new ArrayList();
        PlayerState playerstate = activity.device.listWifiAp(wifiList);
        // The configuration is read only after the scan succeeds, so the task returns SUCCESS only
        // when both calls succeed.
        if(playerstate == PlayerState.SUCCESS)
        {
            playerstate = activity.device.getWifiConfig(activity.wifiConfig);
        } else
        {
            // A RECONNECTION from the scan rebuilds the connection and repeats the scan once. If
            // that second scan succeeds, the configuration is read and its result returned;
            // otherwise the scan's state is returned.
            if(playerstate == PlayerState.RECONNECTION)
            {
                activity.device.destroyConn();
                activity.device.connect(false);
                playerstate = activity.device.listWifiAp(wifiList);
                if(playerstate == PlayerState.SUCCESS)
                    return activity.device.getWifiConfig(activity.wifiConfig);
                else
                    return playerstate;
            }
            return playerstate;
        }
        return playerstate;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if(obj == PlayerState.SUCCESS)
        {
            activity.wifiAdapter = new WifiApAdapter(context, wifiList, activity.wifiConfig);
            activity.wifiListView.setAdapter(activity.wifiAdapter);
        } else
        {
            ToastUtils.showToastResId(0x7f0a013e);
        }
        super.onPostExecute(obj);
    }

    final SettingNetWifiActivity activity;
    private List wifiList;
}
