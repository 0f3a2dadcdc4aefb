/*
 * Lists the cloud recordings of one channel in two lists, alarm and normal, switched by two
 * buttons; the alarm list is shown on open. Each list loads lazily: the first selection of a type
 * creates its map and starts a LoadFileListTask with "alarm" or "normal", and later selections
 * reattach that type's adapter. A row tap opens CloudStoreFilePlayActivity with the file's name
 * and URL. A long press offers play or delete through FileItemActionListener, and showDeleteDialog
 * asks before a delete and hands the file to ConfirmDeleteListener. When scrolling settles,
 * visible rows without a preview start a ThumbnailLoadTask.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.ItemSetAdapter;
import com.velravik.dvr.adapter.holder.ChannelHolder;
import com.velravik.dvr.repository.MediaRepository;
import com.velravik.dvr.cloud.CloudStorage;
import com.velravik.dvr.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 云存储录像文件列表
 */
public class CloudStoreFileListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Button backButton;
	private Button alarmButton;
	private Button normalButton;
	private TextView titleView;
	ListView fileList;
	
	MediaRepository cloudStore;
	Device device;
	
	/**
	 * A null map means that list type has not been requested yet. LinkedHashMap keeps entries in
	 * insertion order.
	 */
	Map normalFiles;
	Map alarmFiles;
	
	String channelId;
	
	ItemSetAdapter alarmAdapter;
	ItemSetAdapter normalAdapter;
	
	/**
	 * listType always holds one of these two values and is set before any load starts.
	 */
	private final int alarmType = 0;
	private final int normalType = 1;
	int listType;
	
	private void showAlarmFiles(){
		this.listType = this.alarmType;
		this.alarmButton.setBackgroundResource(R.drawable.btn_check_on);
		this.normalButton.setBackgroundResource(R.drawable.btn_check_off);
		// The map is created before the task starts, so a repeat tap takes the else branch and
		// never starts a second load for the same type.
		if(this.alarmFiles == null){
			this.alarmFiles = new LinkedHashMap();
			new LoadFileListTask(this, this.context).startTask(new String[] {"alarm"});
		}else{
			this.fileList.setAdapter(this.alarmAdapter);
		}
	}

	/**
	 * Asks for confirmation before deleting the long-pressed file.
	 */
	static void showDeleteDialog(CloudStoreFileListActivity activity, AdapterView parentView, int position) {
		// The file is read from the adapter currently attached to the list, so it matches the
		// pressed row in whichever list is shown. The message fills the delete-confirm text with
		// the file name. Cancel has no listener and just dismisses the dialog.
		CloudFile file = (CloudFile)((ItemSetAdapter)parentView.getAdapter()).getItem(position);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.context);
		dialogBuilder.setTitle(R.string.tips_error);
		dialogBuilder.setMessage(String.format(
				activity.getString(R.string.cloudstore_delete_file_confirm), file.getName()));
		dialogBuilder.setPositiveButton(R.string.ok, new ConfirmDeleteListener(activity, file));
		dialogBuilder.setNegativeButton(R.string.cancel, null);
		dialogBuilder.show();
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			this.finish();
		}else if(v == this.alarmButton){
			this.showAlarmFiles();
		}else if(v == this.normalButton){
			// Mirrors showAlarmFiles for the normal list, including the lazy first load.
			this.listType = this.normalType;
			this.alarmButton.setBackgroundResource(R.drawable.btn_check_off);
			this.normalButton.setBackgroundResource(R.drawable.btn_check_on);
			if(this.normalFiles == null){
				this.normalFiles = new LinkedHashMap();
				new LoadFileListTask(this, this.context).startTask(new String[] {"normal"});
			}else{
				this.fileList.setAdapter(this.normalAdapter);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudstore_file_list);
		
		this.titleView = (TextView)this.findViewById(R.id.titlebar_text);
		this.backButton = (Button) this
				.findViewById(R.id.back_button);
		this.alarmButton = (Button)this.findViewById(R.id.cloudstore_file_filter_alarm_button);
		this.normalButton = (Button)this.findViewById(R.id.cloudstore_file_filter_normal_button);
		this.fileList = (ListView) this.findViewById(R.id.cloudstore_file_list);
		
		this.backButton.setOnClickListener(this);
		this.alarmButton.setOnClickListener(this);
		this.normalButton.setOnClickListener(this);
		this.fileList.setOnItemClickListener(this);
		this.fileList.setOnScrollListener(this);
		this.fileList.setOnItemLongClickListener(this);
		
		this.backButton.setVisibility(View.VISIBLE);
		this.titleView.setText(R.string.cloudstore_file_list_title);
		
		// The "channel" and "sn" extras are read before the first list is requested, and the alarm
		// list is the one shown first.
		Intent listIntent = this.getIntent();
		this.channelId = listIntent.getStringExtra("channel");
		String deviceId = listIntent.getStringExtra("sn");
		this.device = deviceManager.getDeviceBySn(deviceId);
		this.cloudStore = new CloudStorage();
		this.showAlarmFiles();
	}

	@Override
	public void onItemClick(AdapterView parentView, View sourceView,
			int position, long id) {
		// The adapter comes from the view rather than a field, so a tap works for either list.
		ItemSetAdapter adapter = (ItemSetAdapter)parentView.getAdapter();
		final CloudFile file = (CloudFile)adapter.getItem(position);
		Intent playIntent = new Intent(this.context, CloudStoreFilePlayActivity.class);
		playIntent.putExtra("name", file.getName());
		playIntent.putExtra("url", file.getUrl());
		this.startActivity(playIntent);
	}

	@Override
	public boolean onItemLongClick(AdapterView parentView, View sourceView,
			int position, long id) {
		String[] items = new String[]{
				this.getString(R.string.play),
				this.getString(R.string.delete)
		};
		new AlertDialog.Builder(this.context)
			.setItems(items, new FileItemActionListener(this,parentView,sourceView, position, id))
			.show();
				
		// Returning true consumes the long press, so onItemClick does not also open the player.
		// The listener receives the chosen index: 0 for play, 1 for delete.
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	/**
	 * 滚动时载入可见的文件缩略图
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Logger.debug(TAG, "scrollState");
		// Thumbnails load only once scrolling stops. getChildCount counts only the rows on screen,
		// so i is the i-th visible row, not an adapter position, and each row's tag must be a
		// ChannelHolder.
		if(scrollState == SCROLL_STATE_IDLE){
			int itemCount = view.getChildCount();
			for(int i = 0;i<itemCount;i++){
				ChannelHolder holder = (ChannelHolder)view.getChildAt(i).getTag();
				// Rows whose holder has a preview are skipped. Every other visible row starts
				// its own ThumbnailLoadTask on each idle, so the same thumbnail can be requested
				// more than once.
				if(!holder.hasPreview){
					CloudFile f = holder.file;
						new ThumbnailLoadTask(this, this.context).execute(f);
				}
			}
		}
	}
}
