/*
 * Lists the recorded files of the device named by the "sn" extra and opens one for playback.
 * onCreate starts FileListLoadTask with this activity. The files, listView and fileAdapter fields
 * are package-level, and files is never filled in this class. A tap puts the chosen RecordFile
 * into appState under "file" for FileVideoFilePlayActivity. A long press opens a two-item menu
 * whose FileListItemClickListener receives the position, and showDeleteDialog confirms a delete
 * through FileDeleteClickListener.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.EventAdapter;

import java.util.List;

public class FileVideoFileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ListView listView;
	EventAdapter fileAdapter;
	/**
	 * Raw list whose elements are cast to RecordFile wherever they are read, so anything put in it
	 * must be a RecordFile or the cast throws.
	 */
	List files;
	
	private TextView titleView;
	private Button backButton;
	String serialNumber;

	// Asks for confirmation before deleting the file at the given position
	static void showDeleteDialog(FileVideoFileListActivity activity, int position) {
		// The name shown comes from the same entry the confirm listener will reach by position, so
		// files must not change while the dialog is open.
		com.velravik.dvr.account.RecordFile file = (com.velravik.dvr.account.RecordFile)activity.files.get(position);
		String message = String.format(activity.getString(2131361991), file.getFileName());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle(2131361800);
		builder.setMessage(message);
		builder.setPositiveButton(2131361797, new FileDeleteClickListener(activity, position));
		builder.setNegativeButton(2131361798, null);
		builder.show();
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
		setContentView(2130903053);
		
		titleView = (TextView)findViewById(R.id.title);
		backButton = (Button)findViewById(R.id.back);
		listView = (ListView)findViewById(R.id.event_list);
		
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		Intent intent = getIntent();
		serialNumber = intent.getStringExtra("sn");
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(serialNumber);
		
		new FileListLoadTask(this, context).startTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, FileVideoFilePlayActivity.class);
		com.velravik.dvr.account.RecordFile file = (com.velravik.dvr.account.RecordFile)files.get(position);
		
		// Passed through appState rather than the intent; FileVideoFilePlayActivity fetches it
		// under the same "file" key.
		appState.put("file", file);
		
		startActivity(intent);
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String[] items = new String[]{getString(2131362011), getString(2131362004)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new FileListItemClickListener(this, position));
		builder.show();
		
		// true consumes the long press so no item click follows it.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
