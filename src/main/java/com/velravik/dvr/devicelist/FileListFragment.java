/*
 * Lists local video folders, one per camera serial number, loading them through LoadFileListTask,
 * which builds and attaches the adapter. A tap opens that folder's file list for a result, and a
 * long press offers view-all or delete. When the opened activity returns result code 2817 for
 * request 2568, the list is reloaded.
 */
package com.velravik.dvr.devicelist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velravik.dvr.R;
import com.velravik.dvr.activity.FileVideoFileListActivity;
import com.velravik.dvr.adapter.RemoteFileAdapter;

public final class FileListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	ListView listView;
	/**
	 * Set by LoadFileListTask once a scan succeeds; until then it is null.
	 */
	RemoteFileAdapter adapter;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 2568 && resultCode == 2817) {
			LoadFileListTask loadFileListTask = new LoadFileListTask(this, this.context);
			loadFileListTask.startTask(new Void[0]);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_file_list, null);
		listView = (ListView) view.findViewById(R.id.gridview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		LoadFileListTask task = new LoadFileListTask(this, this.context);
		task.startTask(new Void[0]);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String serialNumber = (String) adapter.getItem(position);
		Intent intent = new Intent(this.context, FileVideoFileListActivity.class);
		intent.putExtra("sn", serialNumber);
		// Request code 2568 is the one onActivityResult checks, and FileOptionsListener uses it
		// too, so both routes reload on return.
		startActivityForResult(intent, 2568);
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String sn = (String) adapter.getItem(position);
		String[] options = { getString(R.string.file_view_all), getString(R.string.delete) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setItems(options, new FileOptionsListener(this, sn));
		builder.show();
		// Returning true consumes the long press so no item click follows.
		return true;
	}

}
