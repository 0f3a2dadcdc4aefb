package com.velravik.dvr.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views from the list, added and removed by index, so the list must not change
 * while shown.
 */
public final class ViewPagerAdapter extends PagerAdapter {
	
	private List v;

	public ViewPagerAdapter(List v){
		this.v=v;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) v.get(position));
	}

	@Override
	public int getCount() {
		return v.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
	    ((ViewPager)container).addView((View)v.get(position));
		return v.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself.
		return view==object;
	}
}
