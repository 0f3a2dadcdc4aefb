/*
 * Robolectric test of the messages screen's alarm and system tabs. Each tab lists the server's
 * messages ten at a time, with a load-more view. AppDriver.signedInWith prepares a session whose
 * server holds messages for the given camera serial. text builds a fresh row from the list's
 * adapter and reads one TextView from it.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreMessageActivityTest {

    static String text(ListView list, int position, int id) {
        // Passing null as convertView builds a new row, so the text comes from the adapter's data
        // for that position and not from a reused view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothTabsListTheServersMessagesAndLoadMoreAddsTheNextPage() {
        AppDriver.signedInWith("DVR900001");
        MoreMessageActivity messages = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        settle();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        View loadMore = messages.findViewById(R.id.message_load_more);

        // The first page holds 10 alarms, with the camera serial in the date field; load more
        // brings the total to 12 and then hides itself because nothing is left.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("DVR900001", text(list, 0, R.id.alarm_item_date));
        assertEquals("(Motion detection)", text(list, 0, R.id.alarm_item_type));
        assertEquals("(Video loss)", text(list, 1, R.id.alarm_item_type));
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        click(messages, R.id.message_load_more);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("(Disk error)", text(list, 11, R.id.alarm_item_type));
        assertEquals(View.GONE, loadMore.getVisibility());

        click(messages, R.id.message_tab_system);
        assertEquals(10, list.getAdapter().getCount());
        // System notices come newest first: Notice 12 at index 0 and Notice 1 at index 11 after
        // loading more. The date text has a fixed length of 19 characters.
        assertEquals("Notice 12", text(list, 0, R.id.system_item_title));
        assertEquals(19, text(list, 0, R.id.system_item_date).length());
        click(messages, R.id.message_load_more);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Notice 1", text(list, 11, R.id.system_item_title));
        assertEquals(View.GONE, loadMore.getVisibility());
    }
}
