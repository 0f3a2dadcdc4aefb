/*
 * Builds one ImageView for each of five help drawables, in a fixed order, and hands the pages to a
 * ViewPager through a HelpPagerAdapter given this activity.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velravik.dvr.R;

/**
 * The help pages, one picture a page.
 */
public class MoreHelpActivity extends BaseActivity {
    ImageView[] helpImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        int[] pictures = {R.drawable.introduce0, R.drawable.introduce1, R.drawable.introduce2,
                R.drawable.introduce3, R.drawable.introduce4};
        // The array is sized from the drawable list and filled before the pager gets its adapter.
        helpImages = new ImageView[pictures.length];
        for (int i = 0; i < pictures.length; i++) {
            helpImages[i] = new ImageView(this);
            // FIT_XY stretches each picture to the page in both directions, so its aspect ratio is
            // not kept.
            helpImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
            helpImages[i].setImageResource(pictures[i]);
        }
        ((ViewPager) findViewById(R.id.help_view_pager)).setAdapter(new HelpPagerAdapter(this));
    }
}
