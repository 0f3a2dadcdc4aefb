/*
 * Edits the wired network settings of one device: addressing mode, IP, netmask, gateway, DNS
 * servers and port. onCreate looks up the device from the "sn" extra and starts a load task, and
 * refreshViews copies netInfo into the fields. The two type dialogs hand the chosen index to their
 * listeners. On save, onClick checks the visible fields, writes them back into netInfo and starts
 * a save task, so the loader, the dialog listeners and the saver all work through the same
 * netInfo.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ToastUtils;

import java.util.regex.Pattern;

import spider.szc.JNI;

public class SettingNetLanActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private Button saveButton;
    private TextView titleView;
    private View ipTypeLayout;
    private View dnsTypeLayout;

    Device device;

    EditText ipEdit;
    EditText netmaskEdit;
    EditText gatewayEdit;
    EditText mainDnsEdit;
    EditText secondDnsEdit;
    EditText portEdit;
    TextView ipTypeView;
    TextView dnsTypeView;

    /**
     * Holds both the values shown and the values stored on save. An ipType of 0 is shown as static
     * and a dnsType of 0 as manual; any other value is shown as the automatic mode. This class
     * reads this field but never assigns it.
     */
    JNI.NetInfo netInfo;

    // Shows netInfo in the selected sections; a non-zero type clears and disables the address fields,
    // and an out-of-range port falls back to 80.
    static void refreshViews(SettingNetLanActivity activity, boolean updateIp, boolean updateDns,
            boolean updatePort) {
        // Each flag controls one section on its own, so a caller can redraw the address fields
        // without overwriting what was typed into the DNS or port fields.
        if (updateIp) {
            if (activity.netInfo.ipType == 0) {
                activity.ipTypeView.setText(R.string.name_static);
                activity.ipEdit.setText(activity.netInfo.ip);
                activity.ipEdit.setHint(R.string.setting_net_lan_hint_ip);
                activity.ipEdit.setEnabled(true);
                activity.netmaskEdit.setText(activity.netInfo.netmask);
                activity.netmaskEdit.setHint(R.string.setting_net_lan_hint_netmask);
                activity.netmaskEdit.setEnabled(true);
                activity.gatewayEdit.setText(activity.netInfo.gateway);
                activity.gatewayEdit.setHint(R.string.setting_net_lan_hint_gateway);
                activity.gatewayEdit.setEnabled(true);
            } else {
                activity.ipTypeView.setText(R.string.name_dynamic);
                activity.ipEdit.setText("");
                activity.ipEdit.setHint(R.string.hint_auto);
                activity.ipEdit.setEnabled(false);
                activity.netmaskEdit.setText("");
                activity.netmaskEdit.setHint(R.string.hint_auto);
                activity.netmaskEdit.setEnabled(false);
                activity.gatewayEdit.setText("");
                activity.gatewayEdit.setHint(R.string.hint_auto);
                activity.gatewayEdit.setEnabled(false);
            }
        }
        if (updateDns) {
            if (activity.netInfo.dnsType == 0) {
                activity.dnsTypeView.setText(R.string.name_manual);
                activity.mainDnsEdit.setText(activity.netInfo.mainDns);
                activity.mainDnsEdit.setHint(R.string.setting_net_lan_hint_dns_main);
                activity.mainDnsEdit.setEnabled(true);
                activity.secondDnsEdit.setText(activity.netInfo.secondDns);
                activity.secondDnsEdit.setHint(R.string.setting_net_lan_hint_dns_second);
                activity.secondDnsEdit.setEnabled(true);
            } else {
                activity.dnsTypeView.setText(R.string.name_automatic);
                activity.mainDnsEdit.setText("");
                activity.mainDnsEdit.setHint(R.string.hint_auto);
                activity.mainDnsEdit.setEnabled(false);
                activity.secondDnsEdit.setText("");
                activity.secondDnsEdit.setHint(R.string.hint_auto);
                activity.secondDnsEdit.setEnabled(false);
            }
        }
        if (updatePort) {
            // The accepted range is 1 to 65534. For example, a stored 0 or 65535 is replaced by 80
            // in netInfo itself, not only in the field.
            if (activity.netInfo.port <= 0 || activity.netInfo.port >= 65535) {
                activity.netInfo.port = 80;
            }
            activity.portEdit.setText(String.valueOf(activity.netInfo.port));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == saveButton) {
            String ip = ipEdit.getText().toString().trim();
            String netmask = netmaskEdit.getText().toString().trim();
            String gateway = gatewayEdit.getText().toString().trim();
            String mainDns = mainDnsEdit.getText().toString().trim();
            String secondDns = secondDnsEdit.getText().toString().trim();
            String portText = portEdit.getText().toString().trim();

            String regex = "^((25[0-5]|2[0-4]\\d|(1\\d|[1-9])?\\d)\\.){3}(25[0-5]|2[0-4]\\d|(1\\d|[1-9])?\\d)$";
            // Addresses are checked only in static mode, because in dynamic mode the fields are
            // disabled and empty. The checks stop at the first bad field, so the user sees one
            // message at a time.
            if (netInfo.ipType == 0) {
                if (!Pattern.matches(regex, ip)) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_ip_error);
                    return;
                } else if (!Pattern.matches(regex, netmask)) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_netmask_error);
                    return;
                } else if (!Pattern.matches(regex, gateway)) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_gateway_error);
                    return;
                }
            }

            if (netInfo.dnsType == 0) {
                if (!Pattern.matches(regex, mainDns)) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_dns_main_error);
                    return;
                } else if (!TextUtils.isEmpty(secondDns) && !Pattern.matches(regex, secondDns)) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_dns_second_error);
                    return;
                }
            }

            // An empty string passes isDigitsOnly, so parseInt then throws and the catch shows the
            // port error. The limit of five digits keeps parseInt from overflowing: "99999" parses
            // and is then rejected by the range check, and so is "65535".
            if (TextUtils.isDigitsOnly(portText) && portText.length() < 6) {
                try {
                    int port = Integer.parseInt(portText);
                    if (port <= 0 || port >= 65535) {
                        ToastUtils.showToastResId(R.string.setting_net_lan_msg_port_error);
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToastResId(R.string.setting_net_lan_msg_port_error);
                    return;
                }
            } else {
                ToastUtils.showToastResId(R.string.setting_net_lan_msg_port_error);
                return;
            }

            // This check comes after validation but before netInfo is changed, so a blocked save
            // leaves the loaded settings as they were.
            if (appState.getSession().isSpecialAccount()) {
                ToastUtils.showToastResId(R.string.error_setting_needs_reboot);
                return;
            }

            // These values are copied only after every check has passed. In dynamic modes this
            // writes the empty, disabled fields into netInfo.
            netInfo.ip = ip;
            netInfo.netmask = netmask;
            netInfo.gateway = gateway;
            netInfo.mainDns = mainDns;
            netInfo.secondDns = secondDns;
            // Parsed again without a try, because the same text has already parsed and passed the
            // range check above.
            netInfo.port = Integer.parseInt(portText);

            // The task is given this activity rather than the values, so netInfo must be fully
            // updated before the task starts.
            NetLanSaveTask netLanSaveTask = new NetLanSaveTask(this, context);
            netLanSaveTask.startTask(new Void[0]);
        } else if (v == ipTypeLayout) {
            // AlertDialog reports the index of the chosen item to the listener: 0 for static and 1
            // for dynamic, in the order of this array.
            String[] options = new String[]{getString(R.string.name_static), getString(R.string.name_dynamic)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.setting_net_lan_title_type_select);
            builder.setItems(options, new NetLanIpTypeListener(this));
            builder.show();
        } else if (v == dnsTypeLayout) {
            // In the same way, index 0 is manual and index 1 is automatic, in the order of this
            // array.
            String[] options = new String[]{getString(R.string.name_manual), getString(R.string.name_automatic)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.setting_net_lan_title_type_select);
            builder.setItems(options, new NetLanDnsTypeListener(this));
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_net_lan);

        this.backButton = (Button) findViewById(R.id.title_back);
        this.saveButton = (Button) findViewById(R.id.title_save);
        this.titleView = (TextView) findViewById(R.id.title_title);

        this.ipTypeView = (TextView) findViewById(R.id.setting_net_type_text);
        this.dnsTypeView = (TextView) findViewById(R.id.setting_net_dns_type_text);

        this.ipTypeLayout = findViewById(R.id.setting_net_type_layout);
        this.dnsTypeLayout = findViewById(R.id.setting_net_dns_type_layout);

        this.ipEdit = (EditText) findViewById(R.id.setting_net_ip);
        this.netmaskEdit = (EditText) findViewById(R.id.setting_net_netmask);
        this.gatewayEdit = (EditText) findViewById(R.id.setting_net_gateway);
        this.mainDnsEdit = (EditText) findViewById(R.id.setting_net_dns_main);
        this.secondDnsEdit = (EditText) findViewById(R.id.setting_net_dns_second);
        this.portEdit = (EditText) findViewById(R.id.setting_net_port);

        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.ipTypeLayout.setOnClickListener(this);
        this.dnsTypeLayout.setOnClickListener(this);

        this.titleView.setText(R.string.setting_net_lan);
        this.saveButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);

        // device is assigned before the load task below is started, so it is already set on this
        // activity when the task begins.
        String serialNumber = getIntent().getStringExtra("sn");
        this.device = deviceManager.getDeviceBySn(serialNumber);

        // Started last, after all views and listeners are bound.
        NetLanLoadTask netLanLoadTask = new NetLanLoadTask(this, context);
        netLanLoadTask.startTask(new Void[0]);
    }

}
