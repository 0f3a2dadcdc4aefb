/*
 * Shows the about screen, with a back button that closes it. The version label is filled from the
 * installed package's versionName through the about_version format string.
 */
package com.velravik.dvr.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

/**
 * About the app: its name and version.
 */
public class MoreAboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		findViewById(R.id.back_button).setOnClickListener(this);
		try {
			// Flags 0 asks for no extra package details, since only versionName is read. If the
			// lookup throws, the label keeps its layout text.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
