/*
 * Tests the add-device screen while signed in to a cloud account that already holds DVR800001. It
 * covers form validation, adding a serial number once and refusing it the second time, and the LAN
 * search list, where a tap fills the serial field.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.cloud.DeviceManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    private AddDeviceActivity add;

    @Before
    public void open() {
        AppDriver.signedInWith("DVR800001");
        add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        settle();
    }

    /**
     * Fills in serial and name, presses OK, then accepts the confirmation dialog the click opened;
     * the settle afterwards waits for the cloud request.
     */
    private void addAndConfirm(String serialNumber) {
        type(add, R.id.add_device_sn_edit, serialNumber);
        type(add, R.id.add_device_name_edit, "Cellar");
        click(add, R.id.add_device_ok_button);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void serialNumberGoesOnTheAccountOnce() {
        // Pressing OK with an empty serial field must be refused with a toast.
        click(add, R.id.add_device_ok_button);
        assertEquals("Please enter the serial number", ShadowToast.getTextOfLatestToast());

        addAndConfirm("DVR800002");
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(2817, shadowOf(add).getResultCode());
        // Reloading the device list from the cloud shows that the typed name was stored with the
        // serial.
        DeviceManager.getInstance().getInfo();
        assertEquals("Cellar", DeviceManager.getInstance().getDeviceBySn("DVR800002").getName());

        // A fresh screen is needed because the first one finished after the successful add.
        add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        addAndConfirm("DVR800002");
        assertEquals("Device already added", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void lanSearchListsTheCamerasAndATapFillsTheForm() {
        ListView list = (ListView) add.findViewById(R.id.add_device_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.add_device_loading).getVisibility());
        // The LAN search finds two cameras in no fixed order, so they are compared as a set and
        // the tap uses whichever came second.
        assertEquals(2, list.getAdapter().getCount());
        Object second = list.getAdapter().getItem(1);
        assertEquals(new HashSet<Object>(Arrays.asList("DVR100001", "DVR100002")),
                new HashSet<Object>(Arrays.asList(list.getAdapter().getItem(0), second)));

        shadowOf(list).performItemClick(1);
        assertEquals(second, ((TextView) add.findViewById(R.id.add_device_sn_edit)).getText().toString());
    }
}
