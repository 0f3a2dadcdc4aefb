/*
 * Starts a ScanCameraTask for the activity and its context when the step-two dialog button is
 * pressed, without checking which button it was.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class ApStep2ConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ApStep2ConfirmListener(ApStep2Activity apstep2activity)
    {
        super();
        activity = apstep2activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        (new ScanCameraTask(activity, activity.context)).startTask(new Void[0]);
    }

    final ApStep2Activity activity;
}
