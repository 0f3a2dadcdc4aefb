/*
 * Checks how the app handles the push service: a token request leaves a 32-character token both in
 * App and in LaunchCounter, and alarmPush() delivers an alarm as the receive broadcast. With an
 * empty Account the alarm starts nothing. Signed in with that camera, the alarm starts
 * PushMessageActivity, and confirming its dialog finishes the pop-up, clears the static
 * dialogShown flag and opens the message list.
 */
package com.velravik.dvr.receiver;

import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.activity.MoreMessageActivity;
import com.velravik.dvr.activity.PushMessageActivity;
import com.velravik.dvr.cloud.LaunchCounter;
import com.huawei.android.pushagent.api.PushManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void theTokenOfThePushServiceIsKeptAndStored() {
        PushManager.requestToken(App.getInstance());
        settle();
        String token = App.getInstance().getPushToken();
        assertEquals(32, token.length());
        assertEquals(token, new LaunchCounter().getPushToken());
    }

    /** The pass-through message the push service delivers for an alarm of that camera. */
    static void alarmPush(String serialNumber) {
        // setPackage limits the broadcast to the app's own receivers.
        Intent push = new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(App.getInstance().getPackageName());
        // msg_data carries the JSON as UTF-8 bytes, such as {"DevSn":"DVR900002"}.
        push.putExtra("msg_data", ("{\"DevSn\":\"" + serialNumber + "\"}").getBytes(StandardCharsets.UTF_8));
        App.getInstance().sendBroadcast(push);
        settle();
    }

    @Test
    public void anAlarmPushShowsThePopUpAndConfirmOpensTheMessages() {
        App.getInstance().setSession(new Account());
        alarmPush("DVR900002");
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        // Once the account holds DVR900002, the same alarm starts the pop-up.
        AppDriver.signedInWith("DVR900002");
        alarmPush("DVR900002");
        PushMessageActivity popUp = next(PushMessageActivity.class);
        // The main looper is moved on 500 ms before the dialog is looked up, so any work the
        // pop-up posts with a delay up to then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("DVR900002 reported an alarm. View the messages?", shadowOf(dialog).getMessage().toString());
        assertTrue(PushMessageActivity.dialogShown);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(popUp.isFinishing());
        assertFalse(PushMessageActivity.dialogShown);
        MoreMessageActivity messages = next(MoreMessageActivity.class);
        settle();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        assertEquals(10, list.getAdapter().getCount());
    }
}
