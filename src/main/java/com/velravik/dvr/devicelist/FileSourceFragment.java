/*
 * Offers two entries on the local files screen, one opening the picture directory activity and one
 * the video activity, under a fixed title.
 */
package com.velravik.dvr.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.activity.FilePicDirectoryActivity;
import com.velravik.dvr.activity.FileVideoActivity;

public final class FileSourceFragment extends BaseFragment implements View.OnClickListener {

	private View picDirectoryView;
	private View videoView;
	private TextView titleView;

	@Override
	public final void onClick(View view) {
    	// Clicks are routed by comparing the view against the two stored references, so any other
    	// view registered here does nothing.
    	if (view == picDirectoryView) {
    		Intent intent = new Intent(context, FilePicDirectoryActivity.class);
    		startActivity(intent);
    	} else if (view == videoView) {
    		Intent intent = new Intent(context, FileVideoActivity.class);
    		startActivity(intent);
        }
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// Inflates with the container and attachToRoot false, so the layout root's parameters are
		// resolved against the parent without attaching it.
		View view = inflater.inflate(R.layout.fragment_filecloud, container, false);

		titleView = (TextView) view.findViewById(R.id.title_bar);
		picDirectoryView = view.findViewById(R.id.pic_directory_view);
		videoView = view.findViewById(R.id.video_view);

		picDirectoryView.setOnClickListener(this);
		videoView.setOnClickListener(this);

		titleView.setText(R.string.menu_play_local_dir);

		return view;
	}

}
