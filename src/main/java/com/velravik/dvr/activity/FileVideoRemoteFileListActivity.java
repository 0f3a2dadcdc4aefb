/*
 * Lists recordings on a device, found by the "sn" serial number, in two tabs for store and event
 * records, inside a list that pages in more rows on demand. Each tab sets recordType and starts
 * its own search task. loadMore sends a paged JNI search request of 50 per page for the current
 * channel and type, and onLoadMoreComplete appends the response to that tab's list. The channel
 * picker offers one entry per device channel. A tap stores a clone of the chosen record and the
 * serial number in appState for FileVideoRemoteFilePlayActivity.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ToastUtils;
import com.velravik.dvr.widget.LoadMoreListener;
import com.velravik.dvr.widget.PullRefreshListView;

import java.util.List;

import spider.szc.JNI;

public class FileVideoRemoteFileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoadMoreListener {
	PullRefreshListView listView;
	/**
	 * One request object is reused across pages; loadMore advances currentPage and
	 * onLoadMoreComplete rolls it back on failure.
	 */
	JNI.SearchRecordRequest request = new JNI.SearchRecordRequest();
	/**
	 * Replaced on each loadMore call and read by onLoadMoreComplete, so the two must run in that
	 * order.
	 */
	JNI.SearchRecordResponse response;
	/**
	 * Neither list is created in this class; each holds one tab's SDCardRecord items and is picked
	 * by recordType.
	 */
	List eventRecords;
	List storeRecords;

	RecordListAdapter adapter;
	Device device;

	private Button backButton;
	Button pageSelectButton;
	private Button storeTabButton;
	private Button eventTabButton;
	private TextView titleView;

	int storeType = JNI.RECORD_TYPE_STORE;
	int eventType = JNI.RECORD_TYPE_EVENT;
	/**
	 * Chooses which list, search task and request type are used; starts on the store tab.
	 */
	int recordType = storeType;

	final void showStoreRecords() {
		recordType = storeType;

		storeTabButton.setBackgroundResource(2130837704);
		eventTabButton.setBackgroundResource(2130837703);

		new StoreRecordSearchTask(this, this.context).startTask();
	}

	final void showEventRecords() {
		recordType = eventType;

		storeTabButton.setBackgroundResource(2130837703);
		eventTabButton.setBackgroundResource(2130837704);

		new EventRecordSearchTask(this, this.context).startTask();
	}
	
	/**
	 * Zero-based channel index; shown to the user as channel + 1.
	 */
	int channel = 0;
	
	/**
	 * Set in onDestroy so that a load finishing afterwards leaves the lists and views alone.
	 */
	private boolean destroyed = false;
	
	@Override
	public final void onLoadMoreComplete(boolean success) {
		if (destroyed) {
			return;
		}
		if (success) {
			List list;
			if (this.recordType == storeType){
				list = this.storeRecords;
			}else{
				list = this.eventRecords;
			}
			list.addAll(this.response.list);
			this.adapter.notifyDataSetChanged();
			// The footer stays only while more records remain. Example: with totalNum 120 and 50
			// per page, the list holds 100 after page 2, so the footer resets; after page 3 it
			// holds 120 and the footer is hidden.
			if (list.size() >= this.response.totalNum){
				this.listView.hideFooter();
			}else{
				this.listView.resetFooter();
			}
		}else{
			// Undoes the increment from loadMore so the same page is requested next time.
			request.currentPage --;
			ToastUtils.showToastResId(2131362029);
		}
	}

	@Override
	public final boolean loadMore() {
		// Incremented before the search so the request asks for the next page.
		request.currentPage++;
		request.pageNum = 50;
		request.flag = JNI.RECORD_TYPE_REQUEST_LOADMORE;
		request.channel = this.channel;
		request.recordType = this.recordType;
		// The start of the range is the first second of 1970; the end is a DateTime made with the
		// no-argument constructor.
		request.from = new JNI.DateTime(1970, 1, 1, 0, 0, 0);
		request.to = new JNI.DateTime();
		
		response = new JNI.SearchRecordResponse();
		PlayerState state = device.searchRecords(request, response);
		// On RECONNECTION the connection is torn down and reopened, and the search is tried once
		// more. Any result other than SUCCESS then fails the load.
		if (state == PlayerState.RECONNECTION){
			device.destroyConnAsync();
			device.connect(false);
			state = device.searchRecords(request, response);
		}
		if (state != PlayerState.SUCCESS){
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == storeTabButton) {
			showStoreRecords();
		} else if (v == eventTabButton) {
			showEventRecords();
		} else if (v == pageSelectButton) {
			// One entry per channel, each formatted from the same string with index + 1, so
			// channel 0 reads as 1.
			String[] items = new String[this.device.getChannelCount()];
			for (int i = 0; i < items.length; i++) {
				items[i] = getString(2131362021);
				items[i] = String.format(items[i], i + 1);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(2131362019);
			builder.setItems(items, new RecordSelectClickListener(this));
			builder.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903065);

		titleView = (TextView)findViewById(R.id.title);
		backButton = (Button)findViewById(R.id.back);
		pageSelectButton = (Button)findViewById(R.id.page_select);
		storeTabButton = (Button)findViewById(R.id.btn_store_tab);
		eventTabButton = (Button)findViewById(R.id.btn_event_tab);
		listView = (PullRefreshListView)findViewById(R.id.list_records);

		backButton.setOnClickListener(this);
		pageSelectButton.setOnClickListener(this);
		storeTabButton.setOnClickListener(this);
		eventTabButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setLoadMoreListener(this);

		titleView.setText(2131362022);
		backButton.setVisibility(View.VISIBLE);
		pageSelectButton.setVisibility(View.VISIBLE);
		pageSelectButton.setText(String.format(getString(2131362020), channel + 1));

		String serialNumber = getIntent().getStringExtra("sn");
		// device is used without a check, so the "sn" extra must name a known device.
		device = deviceManager.getDeviceBySn(serialNumber);

		adapter = new RecordListAdapter(this);
		listView.setAdapter(adapter);
		// The footer stays hidden until a completed load shows that more records remain.
		listView.hideFooter();

		showStoreRecords();
	}
	
	@Override
	protected void onDestroy() {
		this.destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		JNI.SDCardRecord item;
		if (this.recordType == storeType){
			// List indexes are position - 1, so position 1 reads index 0; taps whose index is at
			// or past the list size are ignored.
			if (position - 1 >= this.storeRecords.size()){
				return;
			}
			item = (JNI.SDCardRecord) this.storeRecords.get(position - 1);
		}else{
			if (position - 1 >=this.eventRecords.size()){
				return;
			}
			item = (JNI.SDCardRecord) this.eventRecords.get(position - 1);
		}
		Intent intent = new Intent(this.context, FileVideoRemoteFilePlayActivity.class);
		// The record's clone(), not the list entry itself, is stored for the play screen.
		appState.put("record", item.clone());
		appState.put("sn", this.device.getSerialNumber());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Returning false leaves the long press unhandled.
		return false;
	}
}
