/*
 * One Robolectric test that swipes the help pager with fake drags and checks that each swipe moves
 * one page and that it stops at the last of its 5 pages.
 */
package com.velravik.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velravik.dvr.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreHelpActivityTest {

    @Test
    public void theHelpPagesSwipeOneByOne() {
        MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.help_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 1; page <= 5; page++) {
            pager.beginFakeDrag();
            // Drags left by 0.6 of the pager width, past half a page, so on release the pager
            // moves on to the next page.
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            // Moves the main looper clock forward 1 s so the pager's settling scroll completes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A frame drawn after the page has settled, as the screen would.
            View screen = help.getWindow().getDecorView();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.RGB_565)));
            shadowOf(Looper.getMainLooper()).idle();
            // Pages run from 0 to 4, so the fifth swipe leaves the pager at 4: min(5, 4).
            assertEquals(Math.min(page, 4), pager.getCurrentItem());
        }
    }
}
