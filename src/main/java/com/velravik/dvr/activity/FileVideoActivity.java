/*
 * Two-tab screen that swaps the fragment in layout_fill_panel between FileListFragment and
 * CameraListFragment. Each tab button sets both tab backgrounds to mark the chosen tab. It then
 * commits a replace transaction with a new fragment instance. The file tab is shown when the
 * activity is created.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.velravik.dvr.R;
import com.velravik.dvr.devicelist.CameraListFragment;
import com.velravik.dvr.devicelist.FileListFragment;

public class FileVideoActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button fileTabButton;
	private Button videoTabButton;

	/**
	 * Called on start-up and on every tap of the file tab; each call builds a fresh
	 * FileListFragment, so tapping the active tab replaces it with a new instance.
	 */
	private void showFileTab() {
		fileTabButton.setBackgroundResource(2130837755);
		videoTabButton.setBackgroundResource(2130837756);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new FileListFragment();
		transaction.replace(R.id.layout_fill_panel, fragment);
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == fileTabButton) {
			showFileTab();
		} else if (v == videoTabButton) {
			// Same steps as showFileTab with the backgrounds swapped, putting a new
			// CameraListFragment in the same panel.
			fileTabButton.setBackgroundResource(2130837754);
			videoTabButton.setBackgroundResource(2130837757);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = new CameraListFragment();
			transaction.replace(R.id.layout_fill_panel, fragment);
			transaction.commit();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903052);
		
        backButton = (Button)findViewById(2131296345);
        fileTabButton = (Button)findViewById(R.id.button_file);
        videoTabButton = (Button)findViewById(R.id.button_video);

        backButton.setOnClickListener(this);
        fileTabButton.setOnClickListener(this);
        videoTabButton.setOnClickListener(this);
        
        showFileTab();
	}
}
