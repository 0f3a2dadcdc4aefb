/*
 * Only page selection changes the arrows; scrolling is ignored. Any position other than 0 is
 * treated like page 1, e.g. position 1 hides the right arrow and shows the left one.
 */
package com.velravik.dvr.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the arrow toward the other control page: page 0 (channels) points right, page 1 (PTZ) left.
 */
final class LiveVideoPageListener implements ViewPager.OnPageChangeListener {
    final DvrLiveVideoActicity owner;

    LiveVideoPageListener(DvrLiveVideoActicity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.pageLeftArrow.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        owner.pageRightArrow.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
