/*
 * Shows the devices held by deviceManager in a pull-to-refresh list and routes each tap by the
 * device's connection state. A refresh clears the manager, fetches again in onRefresh and, on
 * success, connects the first P2pLoader.connectLimit devices; the rest connect when scrolling
 * stops with their rows on screen. A tap opens live video, a password prompt or a network error
 * screen, or retries the connection; a long press offers settings or delete through
 * ItemMenuClickListener. The menu button sets the video level, and selectedOption carries the
 * choice from ChoiceClickListener to QualityClickListener.
 */
package com.velravik.dvr.devicelist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velravik.dvr.App;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.TransferResult;
import com.velravik.dvr.activity.AddDeviceActivity;
import com.velravik.dvr.activity.ApStep1Activity;
import com.velravik.dvr.activity.DvrLiveVideoActicity;
import com.velravik.dvr.activity.NetErrorActivity;
import com.velravik.dvr.adapter.CardAdapter;
import com.velravik.dvr.adapter.holder.DeviceItemHolder;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.ToastUtils;
import com.velravik.dvr.widget.PullRefreshListView;
import com.velravik.dvr.widget.RefreshListener;
import com.velravik.dvr.widget.ScrollStateListener;

import java.util.List;

public final class DeviceListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,RefreshListener,ScrollStateListener{
	private PullRefreshListView listView;
	private Button addButton;
	private ImageView emptyImage;
	private ImageButton menuButton;
	CardAdapter adapter;
	private Account session;
	int selectedOption;

	/**
	 * Starts async connections for at most P2pLoader.connectLimit devices, from the start of the
	 * list.
	 */
	private void reloadCameras() {
		List cameras = deviceManager.getDevices();
		int len = cameras.size();

		// For example, 12 devices with a limit of 4 connect indices 0 to 3; the others wait for
		// onScrollStateChange once their rows are visible.
		if (len > P2pLoader.connectLimit)
			len = P2pLoader.connectLimit;

		for (int i = 0; i < len;) {
			Device camera = (Device) cameras.get(i);
			camera.connectAsync();
			i++;
		}
	}

	@Override
	public final void onScrollStateChange(int state) {
		// Only a scroll coming to rest triggers reconnects, not every movement.
		if (OnScrollListener.SCROLL_STATE_IDLE != state)
			return;
		Logger.debug(tag, "Refresh Camera");
		List holders = adapter.getHolders();

		List cameras = deviceManager.getDevices();

		for (int i = 0; i < cameras.size(); i++) {
			Device camera = (Device) cameras.get(i);
			// A device counts as visible when some row holder points at that same Device object,
			// compared by reference.
			boolean visible = false;
			for (int j = 0; j < holders.size(); j++) {
				DeviceItemHolder h = (DeviceItemHolder) holders.get(j);
				if (camera == h.device) {
					visible = true;
					break;
				}
			}
			int connId = camera.getConnId();

			// A device is connected only if its row is visible and it is neither connecting nor
			// connected, and its connId is neither 10 nor 7; with 10, onItemClick asks for a
			// password instead.
			if ((connId != 10) && (!camera.isConnecting())
					&& (visible) && (!camera.isConnected())
					&& (connId != 7)) {
				camera.connectAsync();
			}
		}
	}

	/**
	 * The list is emptied here and refilled off the UI thread, so the rows are taken off the list
	 * view until onRefreshComplete puts them back.
	 */
	@Override
	public final void onRefreshStarted() {
	    deviceManager.clear();
	    listView.setAdapter(null);
	}

	@Override
	public final void onRefreshComplete(boolean result) {
		// adapter is null after onDestroyView, so a refresh that finishes once the view is gone
		// does nothing.
		if (adapter == null) {
			return;
		}
		listView.setAdapter(adapter);
		if (result) {
			// Only the first connectLimit devices reconnect here; the rest wait for scroll idle.
			reloadCameras();
			adapter.notifyDataSetChanged();
		} else {
		    // When no result was recorded, the generic FAIL text is shown instead.
		    if(lastResult!=null){
		        ToastUtils.showToast(lastResult.toString());    
		    }else{
		        ToastUtils.showToast(TransferResult.FAIL.toString());
		    }
			
		}
	}
	/**
	 * Kept from onRefresh so that onRefreshComplete can show why a refresh failed.
	 */
	private TransferResult lastResult;

	@Override
	public final boolean onRefresh() {
	    lastResult=deviceManager.getInfo();
		// Only an exact SUCCESS counts; any other TransferResult becomes a failed refresh.
		return TransferResult.SUCCESS==lastResult;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 2817 result from the add-device screen (request 2562) reloads the list; other
		// results or requests do nothing.
		if (resultCode != 2817)
			return;

		if (requestCode == 2562) {
			listView.refresh();
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == addButton) {
			// Accounts without a username go to the AP setup flow, started without a request code,
			// so the list is not refreshed on return.
			if(session.isUsernameEmpty()){
				startActivity(new Intent(context,ApStep1Activity.class));
			}else{
				startActivityForResult(new Intent(context,AddDeviceActivity.class),2562);
			}
		} else if (v == menuButton) {
			String[] options = new String[] { getString(R.string.video_level_high),
					getString(R.string.video_level_medium),
					getString(R.string.video_level_low) };

			// Protocol mode 1 preselects row 1 and mode 2 row 2; any other mode, including the 4
			// that QualityClickListener writes for row 0, preselects row 0.
			int check = (Device.getProtocolMode()==1)?1:((Device.getProtocolMode()==2)?2:0);
			// Seeded with the current row so that pressing OK without touching the list keeps the
			// same mode.
			selectedOption = check;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.dialog_title_video_level);
			builder.setSingleChoiceItems(options, check, new ChoiceClickListener(this))
					.setPositiveButton(R.string.btn_ok, new QualityClickListener(this))
					.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_list, container, false);
		listView = (PullRefreshListView) view.findViewById(R.id.device_list_view);
		addButton = (Button) view.findViewById(R.id.add_device_button);
		emptyImage = (ImageView) view.findViewById(R.id.empty_image_view);
		menuButton = (ImageButton) view.findViewById(R.id.video_level_button);
		addButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setRefreshListener(this);
		listView.setScrollStateListener(this);

		List cameras = deviceManager.getDevices();
		adapter = new CardAdapter(context, cameras);
		listView.setAdapter(adapter);
		reloadCameras();

		session = App.getInstance().getSession();
		// Without a username the empty image is hidden and the add button is relabeled for the AP
		// flow that onClick then starts.
		if (session.isUsernameEmpty()) {
			emptyImage.setVisibility(View.INVISIBLE);
			addButton.setText(R.string.btn_add_ap_device);
		}
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		adapter.release();
		// Nulling adapter makes a late onRefreshComplete or onStart skip its work.
		adapter = null;

		listView.setOnItemClickListener(null);
		listView.setOnItemLongClickListener(null);
		listView.setRefreshListener(null);
		listView = null;
		addButton = null;
		menuButton = null;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored and the others shift down by one, so position 1 maps to device 0.
		if (position == 0)
			return;
		Device camera = deviceManager.getDeviceAt(position-1);

		int connId = camera.getConnId();

		// Branch order matters: a connecting device is refused before connId is checked, and a
		// connected one opens live video whatever its connId.
		if (camera.isConnecting()) {
			ToastUtils.showToastResId(R.string.tip_device_not_connected);
		} else if (camera.isConnected()) {
			Intent i = new Intent(context,DvrLiveVideoActicity.class);
			i.putExtra("sn", camera.getSerialNumber());
			startActivity(i);
		} else if (connId == 10) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View contentView = inflater.inflate(R.layout.dialog_rename, null);

			EditText passwordInput = (EditText) contentView
					.findViewById(R.id.name_input_edit_text);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.dialog_title_set_password);
			builder.setView(contentView);
			builder.setPositiveButton(R.string.btn_ok, new RenameClickListener(this,camera, passwordInput))
					.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
		} else if(connId==-2){
			Intent i=new Intent(context,NetErrorActivity.class);
			i.putExtra("sn", camera.getSerialNumber());
			startActivity(i);
		} else {
			// Any other disconnected state simply retries the connection.
			camera.connectAsync();
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes the long press on position 0, so no click follows.
		if(position==0){
			return true;
		}
		// Only the serial number is handed on; the menu listener looks the device up again by it.
		String serialNumber = deviceManager.getDeviceAt(position-1)
				.getSerialNumber();

		String[] options = new String[] { getString(R.string.player_menu_setting),
				getString(R.string.camera_delete) };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(options, new ItemMenuClickListener(this,serialNumber));
		builder.show();

		return true;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Redraws rows on return so that connection states changed in the meantime show, skipped
		// when the view is gone or the list is empty.
		if ((adapter != null) && (!adapter.isEmpty()))
			adapter.notifyDataSetChanged();
	}

}
