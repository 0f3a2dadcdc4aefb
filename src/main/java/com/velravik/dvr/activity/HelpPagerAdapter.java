/*
 * Pages through the activity's array of help images in a ViewPager, one image per page. Each
 * page's key object is the ImageView itself, which is why isViewFromObject compares by identity.
 * destroyItem removes the same array element that instantiateItem added.
 */
package com.velravik.dvr.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class HelpPagerAdapter extends PagerAdapter {

	final MoreHelpActivity activity;

	HelpPagerAdapter(MoreHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.helpImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = activity.helpImages[position];
		((ViewPager) container).addView(image);
		return image;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(activity.helpImages[position]);
	}

}
