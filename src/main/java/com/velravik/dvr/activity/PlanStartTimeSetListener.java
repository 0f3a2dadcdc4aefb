/*
 * Writes the time chosen in a TimePicker dialog into the record-plan editor's start-time field
 * when the dialog button is pressed.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.widget.TimePicker;

final class PlanStartTimeSetListener
    implements android.content.DialogInterface.OnClickListener
{

    PlanStartTimeSetListener(SettingParamsSdcardPlanModifyActivity settingparamssdcardplanmodifyactivity, TimePicker timepicker)
    {
        super();
        activity = settingparamssdcardplanmodifyactivity;
        picker = timepicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Hour and minute are each zero-padded to two digits and joined by a colon, so 7 and 5
        // become 07:05, and 13 and 30 become 13:30.
        String time = (new StringBuilder(String.valueOf(String.format("%1$02d", new Object[] {
            picker.getCurrentHour()
        })))).append(":").append(String.format("%1$02d", new Object[] {
            picker.getCurrentMinute()
        })).toString();
        activity.startTimeText.setText(time);
    }

    final SettingParamsSdcardPlanModifyActivity activity;
    private final TimePicker picker;
}
