/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the given
 * position to the ViewPager and returns it as the page key. destroyItem removes that view again,
 * and a page matches its key by identity.
 */
package com.velravik.dvr.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	
	private List views;

	public ViewPagerAdapter(List views){
		this.views=views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
	    ((ViewPager)container).addView((View)views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
