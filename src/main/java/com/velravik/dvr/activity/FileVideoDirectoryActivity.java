/*
 * Lists directories, one per device id, and lets the user open or act on one of them.
 * FileVideoDirectoryLoadTask runs on creation. It runs again when FileVideoFileListActivity
 * returns result code 2817; that activity is opened with request code 2568 and the tapped id in
 * the "sn" extra. A long press offers two actions through VideoDirItemListener, which gets the id.
 * showDeleteDialog asks first, and its positive button hands the id to VideoDirDeleteListener.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.RemoteFileAdapter;

public class FileVideoDirectoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Not set in this class; both item handlers read from it, so it must be set before the list
	 * can be tapped.
	 */
	RemoteFileAdapter directoryAdapter;
	ListView listView;
	
	private TextView titleView;
	private Button backButton;

	// Asks for confirmation before deleting the given directory
	static void showDeleteDialog(FileVideoDirectoryActivity activity, String deviceId) {
		String message = String.format(activity.getString(2131362006), deviceId);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle(2131361800);
		builder.setMessage(message);
		builder.setPositiveButton(2131361797, new VideoDirDeleteListener(activity, deviceId));
		builder.setNegativeButton(2131361798, null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both codes must match; any other result, including a cancelled child screen, keeps the
		// current list without reloading.
		if (requestCode == 2568 && resultCode == 2817) {
			new FileVideoDirectoryLoadTask(this, context).startTask();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903091);
		
		titleView = (TextView)findViewById(R.id.title);
		backButton = (Button)findViewById(R.id.back);
		listView = (ListView)findViewById(R.id.list_devices);
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(2131361996);
		
		new FileVideoDirectoryLoadTask(this, context).startTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are cast to String, so the adapter must hold device id strings or this cast
		// throws.
		String deviceId = (String) directoryAdapter.getItem(position);
		Intent intent = new Intent(context, FileVideoFileListActivity.class);
		intent.putExtra("sn", deviceId);
		
		// The request code 2568 here is the one onActivityResult checks before reloading.
		startActivityForResult(intent, 2568);
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String deviceId = (String) directoryAdapter.getItem(position);
		String[] items = new String[]{getString(2131362010), getString(2131362004)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new VideoDirItemListener(this, deviceId));
		builder.show();
		
		
		return true;
	}
}
