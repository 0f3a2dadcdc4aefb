/*
 * Stand-in for the Huawei push agent SDK: there is no push service here, so requestToken answers
 * at once with this install's token through the REGISTRATION broadcast, which the app's
 * PushEventReceiver turns into onToken.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    public static void requestToken(Context context) {
        Intent intent = new Intent(PushEventReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushEventReceiver.EXTRA_TOKEN, TOKEN);
        intent.putExtra("belongId", "1");
        context.sendBroadcast(intent);
    }
}
