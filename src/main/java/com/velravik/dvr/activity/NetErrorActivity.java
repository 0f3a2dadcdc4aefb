/*
 * Builds a form for a device's wired network settings and prefills it from the phone's current
 * Wi-Fi DHCP data. onCreate reads WifiManager's DhcpInfo and picks a proposed device address in
 * the phone's subnet with findAvailableIp. It then fills lanNet and puts the form into static or
 * DHCP mode from whether a DHCP server was reported. The mode button opens a two-item dialog whose
 * listener receives this activity, and save validates the fields, copies them into lanNet and
 * starts NetConfigApplyTask with this activity. lanNet, dhcpMode and the edit fields are
 * package-private and are shared with those helper classes.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.net.WifiNetworkHelper;

import java.net.InetAddress;
import java.util.regex.Pattern;

import spider.szc.JNI;

/**
 * Form for the device's wired network settings, prefilled from the phone's current Wi-Fi network;
 * save copies the form into lanNet and hands it to NetConfigApplyTask.
 */
public class NetErrorActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleView;
	private Button backButton;
	private Button saveButton;

	TextView modeLabel;
	private View modeButton;
	EditText ipEdit;
	EditText netmaskEdit;
	EditText gatewayEdit;
	EditText dnsEdit;
	EditText secondDnsEdit;

	/**
	 * Created in the constructor, so it is non-null before onCreate runs; it is the prefill source
	 * for showStaticIpMode and the object save fills before the apply task starts.
	 */
	JNI.LanDeviceNet lanNet;
	/**
	 * Decides on save whether the fields are validated and copied, or lanNet's address fields are
	 * cleared.
	 */
	boolean dhcpMode;
	private String ipText;
	private String netmaskText;
	private String gatewayText;
	private String dnsText;
	private String secondDnsText;

	/**
	 * Set in onCreate before findAvailableIp is called; findAvailableIp reads its netmask, so that
	 * order must be kept.
	 */
	private DhcpInfo dhcpInfo;

	Device device;

	public NetErrorActivity() {
		lanNet = new JNI.LanDeviceNet();
	}

	// Picks a random host address in the same subnet as the given ip,
	// different from the ip's own host part; falls back to the given ip.
	private String findAvailableIp(final String ip) {
		String result = ip;

		String[] segs = ip.split("\\.");
		// This parse sits outside the try, so a non-numeric last segment throws out of the method
		// instead of falling back to ip.
		int host0 = Integer.parseInt(segs[segs.length - 1]);
		int host = (int) (Math.random() * 253 + 2);
		String nextIp;

		// At most 1024 random tries; if none passes the subnet test, result stays the original ip.
		for (int i = 0; i < 1024; i++) {
			try {
				nextIp = segs[0] + "." + segs[1] + "." + segs[2] + "." + host;
				int nIp = WifiNetworkHelper.ipToInt(InetAddress.getByName(ip));
				int nNextIp = WifiNetworkHelper.ipToInt(InetAddress
						.getByName(nextIp));
				if ((nIp & dhcpInfo.netmask) == (nNextIp & dhcpInfo.netmask)
						&& host0 != host) {
					result = nextIp;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			host = (int) (Math.random() * 252 + 2);
		}
		return result;
	}

	// Switches the form to static ip input.
	void showStaticIpMode() {
		dhcpMode = false;
		modeLabel.setText(R.string.dvr_static_ip);
		ipEdit.setText(lanNet.ip);
		netmaskEdit.setText(lanNet.netmask);
		gatewayEdit.setText(lanNet.gateway);
		ipEdit.setEnabled(true);
		netmaskEdit.setEnabled(true);
		gatewayEdit.setEnabled(true);
		dnsEdit.setText(lanNet.mDns);
		secondDnsEdit.setText(lanNet.sDns);
		dnsEdit.setEnabled(true);
		secondDnsEdit.setEnabled(true);
	}

	// Switches the form to dhcp, disabling the address fields.
	void showDhcpMode() {
		dhcpMode = true;
		modeLabel.setText(R.string.dvr_dhcp);
		ipEdit.setText(R.string.dvr_null);
		netmaskEdit.setText(R.string.dvr_null);
		gatewayEdit.setText(R.string.dvr_null);
		ipEdit.setEnabled(false);
		netmaskEdit.setEnabled(false);
		gatewayEdit.setEnabled(false);
		dnsEdit.setText(R.string.dvr_null);
		secondDnsEdit.setText(R.string.dvr_null);
		dnsEdit.setEnabled(false);
		secondDnsEdit.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == saveButton) {
			final String PATTERN = "^((25[0-5]|2[0-4]\\d|(1\\d|[1-9])?\\d)\\.){3}(25[0-5]|2[0-4]\\d|(1\\d|[1-9])?\\d)$";

			ipText = ipEdit.getText().toString().trim();
			netmaskText = netmaskEdit.getText().toString().trim();
			gatewayText = gatewayEdit.getText().toString().trim();
			dnsText = dnsEdit.getText().toString().trim();
			secondDnsText = secondDnsEdit.getText().toString().trim();

			boolean valid = true;

			// In DHCP mode the fields hold placeholder text, so nothing is checked; the second DNS
			// may be left empty in static mode.
			if (!dhcpMode) {
				valid &= Pattern.matches(PATTERN, ipText);
				valid &= Pattern.matches(PATTERN, netmaskText);
				valid &= Pattern.matches(PATTERN, gatewayText);
				valid &= Pattern.matches(PATTERN, dnsText);
				if (!TextUtils.isEmpty(secondDnsText)) {
					valid &= Pattern.matches(PATTERN, secondDnsText);
				}
			}
			if (!valid) {
				Toast.makeText(this, R.string.dvr_toast_config_invalid,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// DHCP sends empty strings for every address field, so the device is not given the
			// prefilled values.
			if (dhcpMode) {
				lanNet.isDhcp = 1;
				lanNet.ip = "";
				lanNet.netmask = "";
				lanNet.gateway = "";
				lanNet.mDns = "";
				lanNet.sDns = "";
			} else {
				lanNet.isDhcp = 0;
				lanNet.ip = ipText;
				lanNet.netmask = netmaskText;
				lanNet.gateway = gatewayText;
				lanNet.mDns = dnsText;
				lanNet.sDns = secondDnsText;
			}
			// Starts only after lanNet has been filled for the chosen mode.
			new NetConfigApplyTask(this, context).startTask();
		} else if (v == modeButton) {
			// The index order here (0 static, 1 DHCP) is what the dialog listener receives as the
			// clicked item.
			String[] modes = new String[2];
			modes[0] = getString(R.string.dvr_static_ip);
			modes[1] = getString(R.string.dvr_dhcp);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dvr_select_work_mode);
			builder.setItems(modes, new NetErrorDialogClickListener(this));
			builder.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_error);

		titleView = (TextView) findViewById(R.id.header_title);
		backButton = (Button) findViewById(R.id.header_left_button);
		saveButton = (Button) findViewById(R.id.header_right_button);
		modeLabel = (TextView) findViewById(R.id.network_mode_text);
		modeButton = findViewById(R.id.network_mode_button);
		ipEdit = (EditText) findViewById(R.id.network_ip_edit);
		netmaskEdit = (EditText) findViewById(R.id.network_netmask_edit);
		gatewayEdit = (EditText) findViewById(R.id.network_gateway_edit);
		dnsEdit = (EditText) findViewById(R.id.network_dns_edit);
		secondDnsEdit = (EditText) findViewById(R.id.network_second_dns_edit);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);

		titleView.setText(R.string.dvr_error_network);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);

		// The "sn" extra selects the device this screen configures.
		String id = getIntent().getStringExtra("sn");
		device = deviceManager.getDeviceBySn(id);

		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		dhcpInfo = wm.getDhcpInfo();
		// A serverAddress of zero means no DHCP server was reported for the Wi-Fi link, so the
		// form starts in static mode.
		if (dhcpInfo.serverAddress == 0) {
			lanNet.isDhcp = 0;
		} else {
			lanNet.isDhcp = 1;
		}
		// Proposes an address in the phone's subnet that differs from the phone's own host number;
		// the other fields copy the phone's netmask, gateway and DNS servers.
		lanNet.ip = findAvailableIp(WifiNetworkHelper
				.intToIp(dhcpInfo.ipAddress));
		lanNet.netmask = WifiNetworkHelper.intToIp(dhcpInfo.netmask);
		lanNet.gateway = WifiNetworkHelper.intToIp(dhcpInfo.gateway);
		lanNet.mDns = WifiNetworkHelper.intToIp(dhcpInfo.dns1);
		lanNet.sDns = WifiNetworkHelper.intToIp(dhcpInfo.dns2);

		// These branches set the same view state as showStaticIpMode and showDhcpMode.
		if (lanNet.isDhcp == 0) {
			dhcpMode = false;
			modeLabel.setText(R.string.dvr_static_ip);
			ipEdit.setText(lanNet.ip);
			netmaskEdit.setText(lanNet.netmask);
			gatewayEdit.setText(lanNet.gateway);
			dnsEdit.setText(lanNet.mDns);
			secondDnsEdit.setText(lanNet.sDns);
			ipEdit.setEnabled(true);
			netmaskEdit.setEnabled(true);
			gatewayEdit.setEnabled(true);
			dnsEdit.setEnabled(true);
			secondDnsEdit.setEnabled(true);
		} else if (1 == lanNet.isDhcp) {
			dhcpMode = true;
			modeLabel.setText(R.string.dvr_dhcp);
			ipEdit.setText(R.string.dvr_null);
			netmaskEdit.setText(R.string.dvr_null);
			gatewayEdit.setText(R.string.dvr_null);
			dnsEdit.setText(R.string.dvr_null);
			secondDnsEdit.setText(R.string.dvr_null);
			ipEdit.setEnabled(false);
			netmaskEdit.setEnabled(false);
			gatewayEdit.setEnabled(false);
			dnsEdit.setEnabled(false);
			secondDnsEdit.setEnabled(false);
		}
	}
}
