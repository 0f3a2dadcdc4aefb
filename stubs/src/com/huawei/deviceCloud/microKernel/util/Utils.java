/*
 * Stand-in for the Huawei micro-kernel SDK's device helpers: network, model, ids and language of
 * this phone, read from Android.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class Utils {
    /** The type of the connected network, -1 when there is none. */
    public static int getAvailableNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /** The IMEI, "" when the phone does not give it. */
    public static String getDeviceId(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getFirmWare() {
        return Build.DISPLAY;
    }

    public static String getTelephoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getDeviceSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The IMSI, null when there is no SIM or the phone does not give it. */
    public static String getDeviceIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
