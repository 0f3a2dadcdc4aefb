/*
 * Shows and edits a device's clock settings: time zone, mode, and either a manual time or a time
 * server. onCreate finds the device by the "sn" extra, loads the time zone list and starts
 * GetTimeInfoTask. showTimeInfo renders fetched info, restarts a once-a-second Timer from the
 * device's time and applies the mode. timeInfo.timeMode holds the mode chosen on screen (2 manual,
 * 3 MODE_SYNC_PC, 4 NTP), and the switch methods and check box keep it and the labels together.
 * Save sends timeInfo through SetTimeInfoTask, and onDestroy stops the timer.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.dvr.R;
import com.velravik.dvr.account.ConfigItem;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import spider.szc.JNI;

/**
 * 设置时间
 *
 */
public class SettingParamsTimeActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	TextView timeZoneLabel;
	TextView timeZoneText;
	TextView modeText;
	TextView syncSourceText;
	TextView timeText;
	CheckBox syncWithPcCheck;
	private Button backButton;
	private Button saveButton;
	private TextView titleText;
	private View timeZoneRow;
	private View modeRow;
	private View timeRow;
	Device device;
	/**
	 * Raw list of ConfigItem, indexed by the device's timeArea when its gmtInfo carries no "GMT"
	 * text.
	 */
	List timeZones;
	Timer timer;
	TimerTask timerTask;
	/**
	 * The time settings being edited; its timeMode is the mode currently selected on screen and is
	 * what save sends.
	 */
	JNI.TimeInfo timeInfo;
	/**
	 * Device time from the last showTimeInfo call in milliseconds, set before the timer is
	 * started.
	 */
	long baseTimeMillis;

	/**
	 * Mode codes as stored in timeInfo.timeMode.
	 */
	final int MODE_MANUAL = 2;
	final int MODE_SYNC_PC = 3;
	private final int MODE_NTP = 4;

	/**
	 * Does nothing when the mode is already manual, so repeated calls keep what was typed.
	 * Otherwise it clears the time text, shows the manual hint, and unticks and shows the sync
	 * check box.
	 */
	final void switchToManualMode() {
		if (timeInfo.timeMode != MODE_MANUAL) {
			// Set before setChecked(false) below, whose change callback calls this method again.
			// With the mode already manual, that nested call returns at once.
			timeInfo.timeMode = MODE_MANUAL;
			modeText.setText(2131362184);
			syncSourceText.setText(2131362185);
			timeText.setText("");
			timeText.setHint(2131362186);
			syncWithPcCheck.setChecked(false);
			syncWithPcCheck.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示设备时间信息，并启动每秒执行一次的计时任务
	 */
	final void showTimeInfo(final JNI.TimeInfo info) {
		final String gmtInfo = info.gmtInfo;
		// A gmtInfo containing "GMT" is shown as is. Otherwise timeArea indexes the zone list,
		// e.g. timeArea 3 shows the name of the fourth ConfigItem.
		if (!TextUtils.isEmpty(gmtInfo) && gmtInfo.contains("GMT")) {
			timeZoneText.setText(gmtInfo);
		} else {
			timeZoneText.setText(((ConfigItem) timeZones.get(info.timeArea)).getName());
		}
		final Calendar calendar = Calendar.getInstance();
		final JNI.DateTime nowTime = info.nowTime;
		// Calendar months are zero-based and the device's are one-based, hence mon - 1.
		// Milliseconds are not set, so they keep the value from the moment getInstance ran.
		calendar.set(nowTime.getYear(), nowTime.getMon() - 1, nowTime.getDay(), nowTime.getHour(), nowTime.getMin(),
				nowTime.getSec());
		baseTimeMillis = calendar.getTimeInMillis();
		// Any previous timer and task are cancelled first, so a repeat call does not leave two
		// clocks ticking.
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timer = new Timer();
		timerTask = new ClockTickTask(this, format);
		// First tick at once, then every 1000 ms at a fixed rate, on the Timer's own thread rather
		// than the UI thread.
		timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
		// The switch methods act only on a change of mode, so the device's mode is rendered from
		// a cleared one.
		final int mode = info.timeMode;
		// The switch methods test timeInfo.timeMode, so this clearing only has effect when info is
		// the same object as timeInfo.
		info.timeMode = 0;
		if (mode == MODE_NTP) {
			switchToNtpMode();
			// switchToNtpMode has just cleared the time text, so the server must be written after
			// it.
			timeText.setText(info.timeServer);
		} else {
			switchToManualMode();
			// Any mode other than 4, including unknown codes, is shown as manual, with the box
			// ticked only for MODE_SYNC_PC. Ticking it runs onCheckedChanged, which moves the mode
			// to 3.
			syncWithPcCheck.setChecked(mode == MODE_SYNC_PC);
		}
	}

	/**
	 * Like switchToManualMode, it acts only on a change of mode. It hides the sync check box with
	 * GONE, so the box takes no space.
	 */
	final void switchToNtpMode() {
		if (timeInfo.timeMode != MODE_NTP) {
			timeInfo.timeMode = MODE_NTP;
			syncWithPcCheck.setVisibility(View.GONE);
			modeText.setText(2131362189);
			syncSourceText.setText(2131362190);
			timeText.setText("");
			timeText.setHint(2131362192);
		}
	}

	/**
	 * Ticking moves the mode to MODE_SYNC_PC and changes only labels, leaving the time text in
	 * place. Unticking returns to manual through switchToManualMode, which clears that text.
	 */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			if (timeInfo.timeMode != MODE_SYNC_PC) {
				timeInfo.timeMode = MODE_SYNC_PC;
				modeText.setText(2131362184);
				syncSourceText.setText(2131362188);
				timeText.setHint("");
			}
		} else {
			switchToManualMode();
		}
	}

	@Override
	public void onClick(final View v) {
		if (v == backButton) {
			finish();
		} else if (v == saveButton) {
			// A demo account may not change anything: a toast is shown and nothing is sent.
			if (appState.getSession().isSpecialAccount()) {
				ToastUtils.showToastResId(2131361823);
				return;
			}
			// Sync-with-phone is not sent as its own mode. It becomes manual mode carrying the
			// phone's current date and time with seconds fixed at 30, so 14:05:12 on the phone is
			// sent as 14:05:30. Calendar.MONTH is zero-based, hence + 1.
			if (timeInfo.timeMode == MODE_SYNC_PC) {
				timeInfo.timeMode = MODE_MANUAL;
				final Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				timeInfo.setTime.year = calendar.get(Calendar.YEAR);
				timeInfo.setTime.mon = calendar.get(Calendar.MONTH) + 1;
				timeInfo.setTime.day = calendar.get(Calendar.DATE);
				timeInfo.setTime.hour = calendar.get(Calendar.HOUR_OF_DAY);
				timeInfo.setTime.min = calendar.get(Calendar.MINUTE);
				timeInfo.setTime.sec = 30;
			}
			final SetTimeInfoTask task = new SetTimeInfoTask(this, context);
			task.startTask(new JNI.TimeInfo[] { timeInfo });
		} else if (v == timeZoneRow) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(2131362182);
			final int itemsArray = 2131099648;
			final DialogInterface.OnClickListener listener = new TimeZoneSelectListener(this);
			builder.setItems(itemsArray, listener).show();
		} else if (v == modeRow) {
			// Index 0 is manual and index 1 is NTP; that is the which value
			// TimeSettingsDialogListener receives.
			final String[] items = new String[] {
					getString(2131362184), getString(2131362189) };
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(2131362183);
			final DialogInterface.OnClickListener listener = new TimeSettingsDialogListener(this);
			builder.setItems(items, listener).show();
		} else if (v == timeRow) {
			// Each mode opens a different editor; in MODE_SYNC_PC a tap on the time row does
			// nothing.
			if (timeInfo.timeMode == MODE_MANUAL) {
				final View view = getLayoutInflater().inflate(2130903086, null);
				final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
				final Calendar calendar = Calendar.getInstance();
				// The pickers start at the phone's current time, not the device's. The month stays
				// zero-based because DatePicker uses the same convention.
				calendar.setTimeInMillis(System.currentTimeMillis());
				datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
						null);
				// setCalendarViewShown exists only from API 11 on, so older devices skip it.
				if (Build.VERSION.SDK_INT >= 11) {
					datePicker.setCalendarViewShown(false);
				}
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(2131362186);
				builder.setView(view);
				builder.setPositiveButton(2131361797, new DateTimePickListener(this, datePicker, timePicker));
				builder.show();
			} else if (timeInfo.timeMode == MODE_NTP) {
				final View view = getLayoutInflater().inflate(2130903085, null);
				final EditText editText = (EditText) view.findViewById(R.id.text_content);
				// The field starts with the server currently shown, so the user edits the existing
				// value.
				editText.setText(timeText.getText());
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(2131362191);
				builder.setView(view);
				builder.setPositiveButton(2131361797, new TimeServerListener(this, editText));
				builder.show();
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903079);
		titleText = (TextView) findViewById(R.id.text_title);
		backButton = (Button) findViewById(R.id.button_back);
		saveButton = (Button) findViewById(R.id.button_save);
		timeZoneLabel = (TextView) findViewById(R.id.label_time_zone);
		timeZoneText = (TextView) findViewById(R.id.text_time_zone);
		modeText = (TextView) findViewById(R.id.text_mode);
		syncSourceText = (TextView) findViewById(R.id.text_sync_source);
		timeText = (TextView) findViewById(R.id.text_time);
		syncWithPcCheck = (CheckBox) findViewById(R.id.check_sync_with_pc);
		timeZoneRow = findViewById(R.id.row_time_zone);
		modeRow = findViewById(R.id.row_mode);
		timeRow = findViewById(R.id.row_time);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		syncWithPcCheck.setOnCheckedChangeListener(this);
		timeZoneRow.setOnClickListener(this);
		modeRow.setOnClickListener(this);
		timeRow.setOnClickListener(this);

		titleText.setText(2131362177);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);

		// GetTimeInfoTask is started last, after every view and the zone list are set up.
		final String sn = getIntent().getStringExtra("sn");
		device = deviceManager.getDeviceBySn(sn);
		timeZones = ConfigItem.loadFromResources(context);

		final GetTimeInfoTask task = new GetTimeInfoTask(this, context);
		task.startTask(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		// Stops the once-a-second clock so its Timer thread does not keep running after the screen
		// is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		super.onDestroy();
	}
}
