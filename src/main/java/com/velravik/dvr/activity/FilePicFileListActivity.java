/*
 * Shows the pictures of one device in a grid and lets the user open a picture or pick an action
 * for it. The serial number arrives in the "sn" intent extra and becomes the title. onCreate then
 * starts LoadPicListTask, handing it this activity. The files, gridView and fileAdapter fields are
 * package-level, and files is never assigned in this class. A tap passes the whole list and the
 * tapped index to FilePicFilePlayActivity through appState. A long press opens a two-item menu
 * whose listener receives the position.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.FileAdapter;

import java.io.File;
import java.util.List;

public class FilePicFileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	GridView gridView;
	FileAdapter fileAdapter;
	/**
	 * Both showDeleteDialog and onItemClick index into this list, so it must be filled before any
	 * cell can be tapped or long-pressed.
	 */
	List<File> files;
	
	private TextView titleView;
	private Button backButton;
	String serialNumber;

	// Asks for confirmation before deleting the picture at the given position
	static void showDeleteDialog(FilePicFileListActivity activity, int position) {
		// position indexes files directly, so it must be the grid position of the long-pressed
		// cell.
		File file = activity.files.get(position);
		String message = String.format(activity.getString(2131361991), file.getName());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle(2131361800);
		builder.setMessage(message);
		// The confirm listener receives the position, not the File, so files must not change while
		// the dialog is open.
		builder.setPositiveButton(2131361797, new PicDeleteConfirmListener(activity, position));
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
		setContentView(2130903050);
		
		titleView = (TextView)findViewById(R.id.title);
		backButton = (Button)findViewById(R.id.back);
		gridView = (GridView)findViewById(R.id.gridview);
		
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		Intent intent = getIntent();
		serialNumber = intent.getStringExtra("sn");
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(serialNumber);
		
		new LoadPicListTask(this, context).startTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, FilePicFilePlayActivity.class);
		// The list and index travel through appState instead of intent extras;
		// FilePicFilePlayActivity fetches both keys in its onCreate.
		appState.put("list", files);
		appState.put("position", position);
		startActivity(intent);
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String[] items = new String[]{getString(2131361989), getString(2131361990)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new PicItemMenuListener(this, position));
		builder.show();
		
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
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
