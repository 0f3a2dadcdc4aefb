/*
 * Lists the device manager's cameras and connects them lazily. Creating the view starts async
 * connects for a capped first batch. Each time scrolling stops, cameras matched by one of the
 * adapter's holders are connected unless already connected, connecting, or at connection id 7 or
 * 10. Tapping a row opens the remote file list or, depending on state, shows a message or retries.
 */
package com.velravik.dvr.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.activity.FileVideoRemoteFileListActivity;
import com.velravik.dvr.adapter.RemoteDeviceListAdapter;
import com.velravik.dvr.adapter.holder.RemoteDeviceHolder;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

public final class CameraListFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private RemoteDeviceListAdapter adapter;
	private List cameras;
	private ListView listView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera_list, null);

		listView = (ListView) view.findViewById(R.id.sdcard_listview);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		this.cameras = this.deviceManager.getDevices();
		this.adapter = new RemoteDeviceListAdapter(this.context, this.cameras);
		listView.setAdapter(this.adapter);

		List list = this.deviceManager.getDevices();

		int count = list.size();
		// Caps the first connect burst at twice P2pLoader.pageSize. For example, with a value
		// of 5 and 14 cameras, only the first 10 connect now; the rest wait for an idle scroll.
		int total = count > P2pLoader.pageSize * 2 ? P2pLoader.pageSize * 2 : count;
		for (int i = 0; i < total; i++) {
			Device device = (Device) list.get(i);
			device.connectAsync();
		}

		return view;
	}

	@Override
	public final void onDestroyView() {
		// Releases the adapter's resources through releaseAll before the view hierarchy is
		// destroyed; the null check covers a view that was never created.
		if (this.adapter != null) {
			this.adapter.releaseAll();
		}

		super.onDestroyView();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the device manager directly, so this picks the tapped camera only
		// while the manager's order matches the list the adapter was built from.
		Device device = this.deviceManager.getDeviceAt(position);
		int connId = device.getConnId();
		// Order matters: a connecting device gets the wait message before the connected check, and
		// only a device that is neither connecting, connected nor at id 10 gets a new connect
		// attempt.
		if (device.isConnecting()) {
			ToastUtils.showToastResId(R.string.device_trying);
		} else if (device.isConnected()) {
			Intent intent = new Intent(this.context, FileVideoRemoteFileListActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		} else if (connId == 10) {
			ToastUtils.showToastResId(R.string.device_outline);
		} else {
			device.connectAsync();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Logger.debug(this.tag, "Refresh Camera");
			List holders = this.adapter.getHolders();
			for (Iterator deviceIter = this.deviceManager.getDevices().iterator(); deviceIter.hasNext(); ) {
				Device device = (Device) deviceIter.next();
				boolean visible = false;
				// Identity comparison: a device counts as visible only if some holder refers to
				// that same object; the scan costs devices times holders.
				for (Iterator holderIter = holders.iterator(); holderIter.hasNext(); ) {
					RemoteDeviceHolder holder = (RemoteDeviceHolder) holderIter.next();
					if (device == holder.device) {
						visible = true;
						break;
					}
				}

				int connId = device.getConnId();
				if (connId != 10 && !device.isConnecting() && visible && !device.isConnected() && connId != 7) {
					device.connectAsync();
				}
			}
		}
	}

}
