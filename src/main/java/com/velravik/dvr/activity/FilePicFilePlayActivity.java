/*
 * Full-screen swipe viewer for a list of picture files handed over through appState under "list"
 * and "position". Each page change shows that file's name and restarts a one-shot timer that runs
 * PlayProgressTask after three seconds. The previous timer and task are cancelled first, so only
 * the latest one is pending. onDestroy cancels whatever is still pending.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.PhotoPagerAdapter;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.widget.HackyViewPager;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FilePicFilePlayActivity extends BaseActivity implements OnPageChangeListener, View.OnClickListener {
	private ImageButton backButton;
	private HackyViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;
	private List files;
	
	/**
	 * Recreated on every page change; a java.util.Timer runs its task on its own background
	 * thread.
	 */
	Timer hideTimer;
	TimerTask hideTask;
	TextView fileNameView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903051);
		
		fileNameView = (TextView)findViewById(R.id.filename);
		backButton = (ImageButton)findViewById(2131296344);
		viewPager = (HackyViewPager)findViewById(R.id.view_pager);
		
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		
		// Both keys must have been put before this screen starts; if "position" is missing,
		// unboxing it to int throws.
		files = (List)appState.fetch("list", true);
		int position = (Integer)appState.fetch("position", true);
		
		pagerAdapter = new PhotoPagerAdapter(context, files);
		viewPager.setAdapter(pagerAdapter);
		// false jumps straight to the tapped picture without a scroll animation. The pager reports
		// no page change for the first picture, so its name is shown here.
		viewPager.setCurrentItem(position, false);
		if (position == 0) {
			onPageSelected(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		String filename = ((File)files.get(position)).getName();
		fileNameView.setText(filename);
		fileNameView.setVisibility(View.VISIBLE);
		
		Logger.debug(TAG, "onPageSelected:" + position + " " + filename);
		
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (hideTask != null) {
			hideTask.cancel();
		}
		hideTimer = new Timer();
		hideTask = new PlayProgressTask(this);
		// Example: swiping to page 2 and then to page 3 within a second cancels page 2's task, so
		// only page 3's task runs, 3000 ms after that swipe.
		hideTimer.schedule(hideTask, 3000L);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling here keeps a scheduled task from running after the activity is gone.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (hideTask != null) {
			hideTask.cancel();
		}
		super.onDestroy();
	}
}
