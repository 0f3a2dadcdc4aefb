/*
 * Lists the account's messages under two tabs, device alarms and system notices, each with its own
 * list and adapter, fetched ten at a time. Picking a tab marks its button, hides the load-more
 * footer, empties that tab's list and asks for the first range. A click on the footer asks for the
 * range after the messages already held. Alarm ranges go through MessagePagingTask and system
 * ranges through MessageRefreshTask, both started with a two-element Integer array.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.velravik.dvr.R;
import com.velravik.dvr.cloud.MessageFetcher;
import com.velravik.dvr.repository.RecordQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's messages: device alarms and system notices, a page at a time.
 */
public class MoreMessageActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAGE_SIZE = 10;

	/**
	 * Each tab keeps its own raw list, and the list lasts while the other tab is shown until its
	 * own tab is picked again.
	 */
	final List deviceMessages = new ArrayList();
	final List systemMessages = new ArrayList();
	final RecordQuery messageApi = new MessageFetcher();
	BaseAdapter deviceAdapter;
	BaseAdapter systemAdapter;
	PageLoader pageLoader;

	private Button backButton;
	private Button alarmButton;
	private Button systemButton;
	private View loadMoreView;
	private ListView listView;
	private boolean alarmShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_message);
		backButton = (Button) findViewById(R.id.back_button);
		alarmButton = (Button) findViewById(R.id.message_tab_alarm);
		systemButton = (Button) findViewById(R.id.message_tab_system);
		loadMoreView = findViewById(R.id.message_load_more);
		listView = (ListView) findViewById(R.id.message_list);
		backButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		systemButton.setOnClickListener(this);
		loadMoreView.setOnClickListener(this);

		deviceAdapter = new MessageListAdapter(this);
		systemAdapter = new SimpleMessageAdapter(this);
		pageLoader = new PageLoader(loadMoreView);
		showTab(true);
	}

	/** Shows a tab with its first page, read again from the server. */
	private void showTab(boolean alarm) {
		alarmShown = alarm;
		alarmButton.setBackgroundResource(alarm ? R.drawable.btn_check_on : R.drawable.btn_check_off);
		systemButton.setBackgroundResource(alarm ? R.drawable.btn_check_off : R.drawable.btn_check_on);
		// The footer starts hidden for the new tab and stays hidden until pageLoader.showMore is
		// called.
		pageLoader.showComplete();
		(alarm ? deviceMessages : systemMessages).clear();
		listView.setAdapter(alarm ? deviceAdapter : systemAdapter);
		loadNextPage();
	}

	private void loadNextPage() {
		int count = (alarmShown ? deviceMessages : systemMessages).size();
		// Ranges are 1-based and include both ends. With 0 messages held the request is 1 to 10,
		// and with 10 held it is 11 to 20.
		Integer[] range = new Integer[] {count + 1, count + PAGE_SIZE};
		if (alarmShown) {
			new MessagePagingTask(this, context).startTask(range);
		} else {
			new MessageRefreshTask(this, context).startTask(range);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == alarmButton) {
			showTab(true);
		} else if (view == systemButton) {
			showTab(false);
		} else if (view == loadMoreView) {
			loadNextPage();
		}
	}
}
