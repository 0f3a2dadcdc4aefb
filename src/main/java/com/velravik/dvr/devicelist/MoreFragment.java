/*
 * Builds the More tab from four clickable rows and routes each click to an activity. The QR
 * capture and message rows first check the app session and show a login-required toast when its
 * username is empty; help and about open without a check. The QR activity receives type 2570 as an
 * extra.
 */
package com.velravik.dvr.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.dvr.App;
import com.velravik.dvr.R;
import com.velravik.dvr.activity.MoreAboutActivity;
import com.velravik.dvr.activity.MoreHelpActivity;
import com.velravik.dvr.activity.MoreMessageActivity;
import com.velravik.dvr.activity.QRCodeCaptureActivity;
import com.velravik.dvr.util.ToastUtils;

public final class MoreFragment extends BaseFragment implements View.OnClickListener {

	private View helpView;
	private View aboutView;
	private TextView titleView;
	private View messageView;
	private View qrCodeView;

	@Override
	public final void onClick(View view) {
		// Views are matched by reference to the fields set in onCreateView; an unmatched view
		// falls through every branch and nothing happens.
		if (view == qrCodeView) {
			if (App.getInstance().getSession().isUsernameEmpty()) {
				ToastUtils.showToastResId(R.string.settings_login_required);
			} else {
				Intent intent = new Intent(context, QRCodeCaptureActivity.class);
				intent.putExtra("type", 2570);
				startActivity(intent);
			}
		} else if (view == messageView) {
			if (App.getInstance().getSession().isUsernameEmpty()) {
				ToastUtils.showToastResId(R.string.settings_login_required);
			} else {
				startActivity(new Intent(context, MoreMessageActivity.class));
			}
		} else if (view == helpView) {
			startActivity(new Intent(context, MoreHelpActivity.class));
		} else if (view == aboutView) {
			startActivity(new Intent(context, MoreAboutActivity.class));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// Inflates with a null parent, so the layout root's own layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_more, null);

		titleView = (TextView) view.findViewById(R.id.title_bar);
		qrCodeView = view.findViewById(R.id.qrcode_capture_view);
		messageView = view.findViewById(R.id.message_list_view);
		helpView = view.findViewById(R.id.help_view);
		aboutView = view.findViewById(R.id.about_view);

		qrCodeView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		helpView.setOnClickListener(this);
		aboutView.setOnClickListener(this);

		titleView.setText(R.string.more);

		return view;
	}

}
