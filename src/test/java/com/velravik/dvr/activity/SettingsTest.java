/*
 * Exercises the device settings screens against LAN and account cameras that AppDriver prepares.
 * Each screen is opened with a "sn" extra and settled before it is read. Most tests change a value
 * and then open a fresh screen, so the assertions read what came back from the device or the
 * server, not what the old screen still held. The helpers share a common flow: start/open build
 * screens, text reads labels, answer completes the latest dialog, cloudCamera connects an account
 * camera, and assertOpens checks navigation. The tests share the DeviceManager singleton, the JNI
 * connections and the latest toast or dialog, so the order of steps inside each test matters.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.chooseItem;
import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.confirm;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.dvr.AppDriver;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.cloud.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import spider.szc.JNI;

/** The device settings screens against the stand-in cameras (DVR100002 on the LAN, DVR50000x on an account). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup() takes the screen through create, start and resume; settle then lets its background
     * loading finish, so the fields hold the device's values when this returns. The controller is
     * returned so that a caller can destroy the screen.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("sn", sn);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /**
     * Used where the test never needs to destroy the screen.
     */
    private static <T extends Activity> T open(Class<T> type, String sn) {
        return start(type, sn).get();
    }

    /**
     * Works on any view, so it also reads the row views that list adapters return.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Looks up through the decor view so that activities and row views share one lookup.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dialog just shown: its button pressed (after typing into its field), or one of its items. */
    private static void answer(int fieldId, String value) {
        // A fieldId of 0 means there is no field to fill; value is then ignored. This covers
        // yes/no dialogs and the time picker, whose hour is set beforehand.
        if (fieldId != 0) {
            ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(fieldId)).setText(value);
        }
        confirm();
    }

    /** A camera of an account, in the device list and connected as the list leaves it. */
    private static Device cloudCamera(String sn) {
        // Order matters: signing in picks the account, getInfo fills DeviceManager from it, and
        // only then can getDeviceBySn find the camera.
        AppDriver.signedInWith(sn);
        DeviceManager.getInstance().getInfo();
        Device device = DeviceManager.getInstance().getDeviceBySn(sn);
        device.connect(false);
        return device;
    }

    /**
     * Only for screens of DVR100002, since every started screen must carry that serial. Each call
     * reads the newest started activity, so rows are checked one click at a time.
     */
    private static void assertOpens(Activity menu, int row, Class<?> screen) {
        menu.findViewById(row).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("DVR100002", next.getStringExtra("sn"));
    }

    @Test
    public void everyHubRowOpensItsOwnScreen() {
        AppDriver.connectedLanCamera("DVR100002");
        SettingActivity hub = open(SettingActivity.class, "DVR100002");
        assertEquals("Garage", text(hub, R.id.setting_device_name));
        assertOpens(hub, R.id.setting_account_manage, SettingAccountActivity.class);
        assertOpens(hub, R.id.setting_network_config, SettingNetActivity.class);
        assertOpens(hub, R.id.setting_params_config, SettingParamsActivity.class);
        assertOpens(hub, R.id.setting_storage_config, SettingStoreActivity.class);
        assertOpens(hub, R.id.setting_about, SettingAboutActivity.class);
        // Both the about row and the device-info row open the same screen.
        assertOpens(hub, R.id.setting_device_info, SettingAboutActivity.class);
        SettingNetActivity net = open(SettingNetActivity.class, "DVR100002");
        assertOpens(net, R.id.setting_wifi, SettingNetWifiActivity.class);
        assertOpens(net, R.id.setting_lan, SettingNetLanActivity.class);
        SettingParamsActivity params = open(SettingParamsActivity.class, "DVR100002");
        assertOpens(params, R.id.setting_params_quality, SettingParamsQualityActivity.class);
        assertOpens(params, R.id.setting_params_time, SettingParamsTimeActivity.class);
        assertOpens(params, R.id.setting_params_sdcard_plan, SettingParamsSdcardPlanActivity.class);
        assertOpens(params, R.id.setting_params_init, SettingParamsInitActivity.class);
        // The cloud switch needs an account.
        click(hub, R.id.setting_is_auto_in);
        // Without an account the switch is refused with a toast, and the box is left unchecked.
        assertEquals("Only available when logged in with a cloud account", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) hub.findViewById(R.id.setting_is_auto_in)).isChecked());
    }

    @Test
    public void cloudSwitchIsReadAndToggledOnTheServer() {
        cloudCamera("DVR500001");
        SettingActivity hub = open(SettingActivity.class, "DVR500001");
        CheckBox box = (CheckBox) hub.findViewById(R.id.setting_is_auto_in);
        assertFalse(box.isChecked());
        click(hub, R.id.setting_is_auto_in);
        assertEquals("Setting applied", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isChecked());
        // A freshly opened hub reads the switch from the server, so a checked box here proves that
        // the change was stored.
        hub = open(SettingActivity.class, "DVR500001");
        assertTrue(((CheckBox) hub.findViewById(R.id.setting_is_auto_in)).isChecked());
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.setting_wait_for_concern).getVisibility());
    }

    @Test
    public void devicePasswordChangedAndChannelCountRead() {
        // The Device is kept so that it can be reconnected with the new password later.
        Device device = cloudCamera("DVR500002");
        SettingAccountActivity account = open(SettingAccountActivity.class, "DVR500002");
        type(account, R.id.account_username_edit, "Loft 2");
        type(account, R.id.account_password_edit, "newpass");
        click(account, R.id.header_right_button);
        // Saving before the confirmation field is filled fails the match check, and nothing is
        // sent.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        type(account, R.id.account_confirm_password_edit, "newpass");
        click(account, R.id.header_right_button);
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        // The camera takes the new password only, and the account's list holds the new values.
        device.destroyConn();
        // A successful connect returns a value above 10000; the old admin/admin login returns 10
        // instead.
        assertTrue(device.connect(false) > 10000);
        assertEquals(10, JNI.NewcreateConn("", "DVR500002", "admin", "admin", 2));
        // Clearing and refetching replaces the cached Device objects, so the reopened screen shows
        // the values held by the account's list.
        DeviceManager.getInstance().clear();
        DeviceManager.getInstance().getInfo();
        account = open(SettingAccountActivity.class, "DVR500002");
        assertEquals("Loft 2", text(account, R.id.account_username_edit));
        assertEquals("newpass", text(account, R.id.account_password_edit));

        assertEquals("1", text(account, R.id.account_channel_count_edit));
        // Clicking account_logout_button replaces the shown count of 1 with the 4 that the toast
        // reports for the device.
        click(account, R.id.account_logout_button);
        assertEquals("4", text(account, R.id.account_channel_count_edit));
        assertEquals("The device has 4 channel(s)", ShadowToast.getTextOfLatestToast());

        // Gone from the account (another phone removed it): the camera still takes a new
        // password, and the app keeps it although the account's list could not.
        Device loft = DeviceManager.getInstance().getDeviceBySn("DVR500002");
        // Removing the camera from the account on the server, as another phone would, makes the
        // list update fail while the device update still happens.
        new DeviceCloudClient().deleteDevice(loft);
        type(account, R.id.account_password_edit, "newer");
        type(account, R.id.account_confirm_password_edit, "newer");
        click(account, R.id.header_right_button);
        assertEquals("newer", loft.getPassword());
        // Adding it back leaves the account as the later tests expect it.
        new DeviceCloudClient().addDevice(loft);
    }

    @Test
    public void lanStaticAddressIsSavedAndABadOneRefused() {
        AppDriver.connectedLanCamera("DVR100002");
        SettingNetLanActivity lan = open(SettingNetLanActivity.class, "DVR100002");
        assertEquals("Static", text(lan, R.id.setting_net_type_text));
        assertEquals("192.168.1.21", text(lan, R.id.setting_net_ip));
        // An octet above 255 is refused with a toast.
        type(lan, R.id.setting_net_ip, "192.168.1.300");
        click(lan, R.id.title_save);
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());
        // A fresh screen still shows the old address, so the refused value never reached the
        // device.
        assertEquals("192.168.1.21", text(open(SettingNetLanActivity.class, "DVR100002"), R.id.setting_net_ip));
        type(lan, R.id.setting_net_ip, "192.168.1.50");
        type(lan, R.id.setting_net_port, "8080");
        click(lan, R.id.setting_net_dns_type_layout);
        // Item 1 of the DNS type list is the one shown as "Automatic" after reopening.
        chooseItem(1);
        click(lan, R.id.title_save);
        assertEquals("Network settings changed", ShadowToast.getTextOfLatestToast());
        lan = open(SettingNetLanActivity.class, "DVR100002");
        assertEquals("192.168.1.50", text(lan, R.id.setting_net_ip));
        assertEquals("8080", text(lan, R.id.setting_net_port));
        assertEquals("Automatic", text(lan, R.id.setting_net_dns_type_text));
        // Dynamic addressing empties and locks the address fields.
        click(lan, R.id.setting_net_type_layout);
        // Item 1 of the addressing type list switches to DHCP, which empties and locks the address
        // fields.
        chooseItem(1);
        assertEquals("Dynamic (DHCP)", text(lan, R.id.setting_net_type_text));
        assertFalse(lan.findViewById(R.id.setting_net_ip).isEnabled());
    }

    @Test
    public void wifiIsJoinedFromTheScannedList() {
        AppDriver.connectedLanCamera("DVR100002");
        SettingNetWifiActivity wifi = open(SettingNetWifiActivity.class, "DVR100002");
        ListView list = (ListView) wifi.findViewById(R.id.setting_net_wifi_list);
        // The device's scan returns four networks, with HomeNet first.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("HomeNet", text(list.getAdapter().getView(0, null, list), R.id.text_wlan_ssid));
        // Tapping the row opens a password dialog titled with that network's name.
        list.performItemClick(null, 0, 0);
        assertEquals("HomeNet", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wifi_connect_name)).getText().toString());
        answer(R.id.wifi_connect_password, "home-secret");
        assertEquals("Wi-Fi set", ShadowToast.getTextOfLatestToast());
        wifi = open(SettingNetWifiActivity.class, "DVR100002");
        Adapter aps = ((ListView) wifi.findViewById(R.id.setting_net_wifi_list)).getAdapter();
        // After reopening, only the joined network carries the selected mark, and the screen's
        // wifiConfig holds the password that was sent.
        assertEquals(View.VISIBLE, aps.getView(0, null, null).findViewById(R.id.wlan_selected).getVisibility());
        assertEquals(View.INVISIBLE, aps.getView(1, null, null).findViewById(R.id.wlan_selected).getVisibility());
        assertEquals("home-secret", wifi.wifiConfig.password);
    }

    @Test
    public void timeZoneAndNtpModeAreReadBack() {
        AppDriver.connectedLanCamera("DVR100002");
        // The controller is kept so the screen can be destroyed before it is reopened below.
        ActivityController<SettingParamsTimeActivity> screen = start(SettingParamsTimeActivity.class, "DVR100002");
        SettingParamsTimeActivity time = screen.get();
        click(time, R.id.row_time_zone);
        // Item 21 of the zone list is the Beijing entry; choosing it shows only its GMT offset.
        assertEquals("GMT+08:00 Beijing", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(21).toString());
        chooseItem(21);
        assertEquals("GMT+08:00", text(time, R.id.text_time_zone));
        // Synchronising with the phone sets the device by hand and leaves the screen on the phone's time.
        click(time, R.id.check_sync_with_pc);
        click(time, R.id.button_save);
        // Saving with the phone-sync box ticked stores mode 3 and names the phone as the time
        // source.
        assertEquals(3, time.timeInfo.timeMode);
        assertEquals("Synchronise with the phone", text(time, R.id.text_sync_source));
        click(time, R.id.row_mode);
        chooseItem(0);
        assertEquals("Manual", text(time, R.id.text_mode));
        click(time, R.id.row_mode);
        // Item 1 is the NTP mode, which makes the time row take a server name instead of a clock
        // time.
        chooseItem(1);
        click(time, R.id.row_time);
        // The dialog's text_content field takes the NTP server name.
        answer(R.id.text_content, "ntp.example");
        click(time, R.id.button_save);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        screen.destroy();

        screen = start(SettingParamsTimeActivity.class, "DVR100002");
        time = screen.get();
        assertEquals("GMT+08:00", text(time, R.id.text_time_zone));
        assertEquals("Network time (NTP)", text(time, R.id.text_mode));
        assertEquals("ntp.example", text(time, R.id.text_time));
        // The label with id label_time_zone shows the current date and time in yyyy-MM-dd HH:mm:ss
        // form.
        assertTrue(text(time, R.id.label_time_zone).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        screen.destroy();
    }

    @Test
    public void aDeviceSynchronisedWithAComputerIsShownSo() {
        JNI.TimeInfo info = new JNI.TimeInfo();
        info.timeMode = 3;
        // Mode 3 is written into the device before the screen loads, so the ticked box must come
        // from the device.
        AppDriver.connectedLanCamera("DVR100002").setTimeInfo(info);
        ActivityController<SettingParamsTimeActivity> screen = start(SettingParamsTimeActivity.class, "DVR100002");
        assertTrue(((CheckBox) screen.get().findViewById(R.id.check_sync_with_pc)).isChecked());
        assertEquals("Synchronise with the phone", text(screen.get(), R.id.text_sync_source));
        screen.destroy();
    }

    /** The plan screen that the list screen started: the given rows tapped, saved, and its result handed back. */
    private static void editPlan(SettingParamsSdcardPlanActivity plans, int hour, int... rows) {
        // The start-for-result request is taken from the list screen first, so that the edit
        // screen's result can be routed back to it below.
        ShadowActivity.IntentForResult started = shadowOf(plans).getNextStartedActivityForResult();
        // The edit screen is opened with no serial.
        SettingParamsSdcardPlanModifyActivity plan = open(SettingParamsSdcardPlanModifyActivity.class, null);
        // A negative hour leaves the start time alone; this is used when editing an existing plan.
        if (hour >= 0) {
            click(plan, R.id.row_start_time);
            ((TimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_picker)).setCurrentHour(hour);
            answer(0, null);
        }
        for (int row : rows) {
            click(plan, row);
        }
        click(plan, R.id.button_save);
        // Only the result code is passed back, with no data intent.
        shadowOf(plans).receiveResult(started.intent, shadowOf(plan).getResultCode(), null);
        // Clicking setting_params_sdcard_plan_clear is what brings the "Plans saved" toast; the
        // freshly opened lists in the test depend on this step.
        click(plans, R.id.setting_params_sdcard_plan_clear);
        assertEquals("Plans saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdcardPlanIsAddedEditedAndDeleted() {
        AppDriver.connectedLanCamera("DVR100002");
        SettingParamsSdcardPlanActivity plans = open(SettingParamsSdcardPlanActivity.class, "DVR100002");
        assertEquals(0, plans.planListView.getAdapter().getCount());
        // title_save on the list screen starts the edit screen for a new plan.
        click(plans, R.id.title_save);
        editPlan(plans, 8, R.id.row_monday);

        plans = open(SettingParamsSdcardPlanActivity.class, "DVR100002");
        Adapter list = plans.planListView.getAdapter();
        assertEquals(1, list.getCount());
        // A start hour of 8 with the default end gives "08:00 ~ 23:59".
        assertEquals("08:00 ~ 23:59", text(list.getView(0, null, null), R.id.time));
        plans.planListView.performItemClick(null, 0, 0);
        editPlan(plans, -1, R.id.row_friday);

        plans = open(SettingParamsSdcardPlanActivity.class, "DVR100002");
        // Tapping the existing plan and adding Friday keeps Monday, giving "Mon Fri".
        assertEquals("Mon Fri", text(plans.planListView.getAdapter().getView(0, null, null), R.id.week));
        plans.onItemLongClick(plans.planListView, null, 0, 0);
        // Item 1 of the long-press menu deletes the plan; the save click after it sends the now
        // empty list.
        chooseItem(1);
        click(plans, R.id.setting_params_sdcard_plan_clear);
        assertEquals(0, open(SettingParamsSdcardPlanActivity.class, "DVR100002").planListView.getAdapter().getCount());
    }

    @Test
    public void qualityIsKeptForTheNextLiveVideo() {
        Device device = AppDriver.connectedLanCamera("DVR100002");
        SettingParamsQualityActivity quality = open(SettingParamsQualityActivity.class, "DVR100002");
        assertTrue(((RadioButton) quality.findViewById(R.id.setting_params_quality_option6_radio)).isChecked());
        click(quality, R.id.setting_params_quality_option3_layout);
        // Choosing option 3 stores quality 2 on the Device; a fresh screen then reads it back as
        // the checked option.
        assertEquals(2, device.getQuality());
        quality = open(SettingParamsQualityActivity.class, "DVR100002");
        assertTrue(((RadioButton) quality.findViewById(R.id.setting_params_quality_option3_radio)).isChecked());
        assertFalse(((RadioButton) quality.findViewById(R.id.setting_params_quality_option6_radio)).isChecked());
    }

    @Test
    public void restartAndFactoryResetReachTheDevice() {
        Device device = AppDriver.connectedLanCamera("DVR100002");
        JNI.WifiCfg cfg = new JNI.WifiCfg();
        cfg.essid = "Office-5G";
        cfg.password = "x";
        // A Wi-Fi setting is stored before the restart, so it can show what a restart and a
        // factory reset each keep.
        device.setWifiConfig(cfg);
        int before = device.getConnId();
        SettingParamsInitActivity init = open(SettingParamsInitActivity.class, "DVR100002");
        click(init, R.id.setting_mode_restart);
        answer(0, null);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // A restart drops the connections and keeps the settings.
        assertNull(JNI.GetBaseInfo(before));
        device.destroyConn();
        device.connect(false);
        assertEquals("Office-5G", JNI.getWifi(device.getConnId()).essid);

        click(init, R.id.setting_mode_factory);
        answer(0, null);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        device.destroyConn();
        device.connect(false);
        // After a factory reset the network name is empty.
        assertEquals("", JNI.getWifi(device.getConnId()).essid);
    }

    @Test
    public void aboutShowsTheDevicesInfo() {
        AppDriver.connectedLanCamera("DVR100002");
        SettingAboutActivity about = open(SettingAboutActivity.class, "DVR100002");
        assertEquals("DVR100002", text(about, R.id.about_sn_text));
        assertEquals("Garage", text(about, R.id.about_device_name_text));
        assertEquals("1", text(about, R.id.about_channel_count_text));
        assertEquals("IP camera", text(about, R.id.about_device_type_text));
        assertEquals("30000M", text(about, R.id.about_store_total_text));
        assertEquals("DADVR100002", text(about, R.id.about_device_da_id_text));
    }

    @Test
    public void networkFixGivesTheDeviceAStaticAddress() {
        Device device = AppDriver.connectedLanCamera("DVR100002");
        // Putting the phone on another subnet makes the reconnect fail with -2, which is the case
        // this screen repairs.
        AppDriver.phoneAt("192.168.5.100");
        device.destroyConn();
        assertEquals(-2, device.connect(false));
        NetErrorActivity fix = open(NetErrorActivity.class, "DVR100002");
        assertEquals("Static IP", text(fix, R.id.network_mode_text));
        // The screen proposes a static address inside the phone's subnet.
        assertTrue(text(fix, R.id.network_ip_edit).startsWith("192.168.5."));
        type(fix, R.id.network_ip_edit, "192.168.5.21");
        type(fix, R.id.network_gateway_edit, "192.168.5.1");
        type(fix, R.id.network_dns_edit, "192.168.5.1");
        // An empty second DNS is accepted.
        type(fix, R.id.network_second_dns_edit, "");
        click(fix, R.id.header_right_button);
        assertEquals("Network settings changed", ShadowToast.getTextOfLatestToast());
        // The camera is reachable again, and a refetched list holds its new address.
        assertTrue(device.connect(false) > 10000);
        DeviceManager.getInstance().clear();
        DeviceManager.getInstance().getInfo();
        assertEquals("192.168.5.21", DeviceManager.getInstance().getDeviceBySn("DVR100002").getIp());
    }
}
