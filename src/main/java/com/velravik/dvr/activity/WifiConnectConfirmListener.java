/*
 * Builds a Wi-Fi configuration from the chosen access point and the password typed in the dialog,
 * then starts WifiConnectTask with it unless the session is a special account.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class WifiConnectConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    WifiConnectConfirmListener(SettingNetWifiActivity settingnetwifiactivity, EditText edittext, JNI.WifiAp wifiap)
    {
        super();
        activity = settingnetwifiactivity;
        input = edittext;
        ap = wifiap;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String s = input.getText().toString();
        JNI.WifiCfg wificfg = new JNI.WifiCfg();
        // The network name and encryption type come from the scanned access point. Only the
        // password comes from the user; it is read when the button is pressed and may be empty.
        wificfg.essid = ap.essid;
        wificfg.password = s;
        wificfg.encType = ap.encType;
        // For a demo account a toast is shown and no connect task starts.
        if(activity.appState.getSession().isSpecialAccount())
        {
            ToastUtils.showToastResId(0x7f0a001f);
        } else
        {
            (new WifiConnectTask(activity, activity.context)).startTask(new JNI.WifiCfg[] {
                wificfg
            });
        }
    }

    private final JNI.WifiAp ap;
    final SettingNetWifiActivity activity;
    private final EditText input;
}
