/*
 * Opens the main screen signed in with one account camera, switches to the cloud tab and reads the
 * list of the fragment shown there. Each row shows the camera's serial in the file_time view and
 * its used cloud space in the file_size view.
 */
package com.velravik.dvr.devicelist;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudStoreFragmentTest {

    @Test
    public void cloudTabListsTheDevicesWithTheirUsedSpace() {
        AppDriver.signedInWith("DVR300001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen finish loading before the tab is switched.
        settle();
        click(main, R.id.main_tab_cloud);

        CloudStoreFragment cloud = (CloudStoreFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        assertEquals(1, cloud.listView.getAdapter().getCount());
        View row = cloud.listView.getAdapter().getView(0, null, cloud.listView);
        assertEquals("DVR300001", ((TextView) row.findViewById(R.id.file_time)).getText().toString());
        // The used space is shown in megabytes with two decimals.
        assertTrue(((TextView) row.findViewById(R.id.file_size)).getText().toString().matches("Used: \\d+\\.\\d\\dMB"));
    }
}
