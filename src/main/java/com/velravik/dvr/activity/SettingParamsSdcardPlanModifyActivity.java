/*
 * Edits one SD-card recording plan: a start time, an end time and the days of the week. onCreate
 * fetches a plan from appState under "plan"; when none is there, it builds a new one spanning
 * 00:00 to 23:59. It shows the times as HH:mm text and the days as check boxes. Tapping a time row
 * opens a 24-hour TimePicker dialog seeded from that row's text, and tapping a day row toggles its
 * box. Save parses the texts back into the plan, puts it under "plan" in appState and finishes
 * with result code 2817; cancel and Back finish without setting a result.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velravik.dvr.R;

import spider.szc.JNI;

/**
 * 录像计划编辑
 *
 */
public class SettingParamsSdcardPlanModifyActivity extends BaseActivity implements View.OnClickListener {

	private Button cancelButton;
	private Button confirmButton;
	private TextView titleText;
	/**
	 * Not private. Holds the start time as "HH:mm", the text that both save and the picker dialog
	 * parse.
	 */
	TextView startTimeText;
	TextView endTimeText;
	private View startTimeRow;
	private View endTimeRow;
	private View sundayRow;
	private View mondayRow;
	private View tuesdayRow;
	private View wednesdayRow;
	private View thursdayRow;
	private View fridayRow;
	private View saturdayRow;
	private CheckBox checkSunday;
	private CheckBox checkMonday;
	private CheckBox checkTuesday;
	private CheckBox checkWednesday;
	private CheckBox checkThursday;
	private CheckBox checkFriday;
	private CheckBox checkSaturday;

	/**
	 * The plan being edited. onCreate either takes it from appState or builds a default one.
	 */
	private JNI.SDCardRecordPlan plan;

	/**
	 * Dispatches by comparing the clicked view by identity with each stored button and row.
	 */
	@Override
	public void onClick(final View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == confirmButton) {
			// Both texts must read "HH:mm". split(":") then gives the hour at [0] and the minute
			// at [1], so "07:30" becomes hour 7, minute 30. Any other shape throws when parsed or
			// indexed.
			final String startTime = startTimeText.getText().toString().trim();
			final String endTime = endTimeText.getText().toString().trim();
			final String startTimeArray[] = startTime.split(":");
			final String endTimeArray[] = endTime.split(":");
			// Only hour and minute are taken from the screen. Year, month, day and seconds are all
			// set to zero.
			plan.from = new JNI.DateTime(0, 0, 0, Integer.parseInt(startTimeArray[0]), Integer.parseInt(startTimeArray[1]), 0);
			plan.to = new JNI.DateTime(0, 0, 0, Integer.parseInt(endTimeArray[0]), Integer.parseInt(endTimeArray[1]), 0);
			// Index order is Monday first and Sunday last, unlike the Sunday-first rows. onCreate
			// reads the array back in this same order, so the two must stay in step.
			boolean[] week = new boolean[7];
			week[0] = checkMonday.isChecked();
			week[1] = checkTuesday.isChecked();
			week[2] = checkWednesday.isChecked();
			week[3] = checkThursday.isChecked();
			week[4] = checkFriday.isChecked();
			week[5] = checkSaturday.isChecked();
			week[6] = checkSunday.isChecked();
			plan.setWeekInfoByBoolean(week);
			// The caller gets the plan through appState, not through a result intent; only the
			// code 2817 is returned.
			appState.put("plan", plan);
			setResult(2817);
			finish();
		} else if (v == startTimeRow) {
			final String fromTime = startTimeText.getText().toString().trim();
			final String fromTimeArray[] = fromTime.split(":");
			// The inflated layout must hold a TimePicker with id time_picker; the end-time row
			// uses the same layout.
			final View view = getLayoutInflater().inflate(2130903084, null);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
			timePicker.setIs24HourView(true);
			// Seeded from the row text so the dialog opens on the time currently shown, e.g.
			// "23:59" gives 23 and 59.
			timePicker.setCurrentHour(Integer.parseInt(fromTimeArray[0]));
			timePicker.setCurrentMinute(Integer.parseInt(fromTimeArray[1]));
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(2131362216);
			builder.setView(view);
			// Only a positive button is set, so closing the dialog any other way changes nothing
			// here.
			builder.setPositiveButton(2131361797, new PlanStartTimeSetListener(this, timePicker));
			builder.show();
		} else if (v == endTimeRow) {
			// Same flow as the start row, with its own title and listener.
			final String endTime = endTimeText.getText().toString().trim();
			final String endTimeArray[] = endTime.split(":");
			final View view = getLayoutInflater().inflate(2130903084, null);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(Integer.parseInt(endTimeArray[0]));
			timePicker.setCurrentMinute(Integer.parseInt(endTimeArray[1]));
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(2131362218);
			builder.setView(view);
			builder.setPositiveButton(2131361797, new PlanEndTimeSetListener(this, timePicker));
			builder.show();
		} else if (v == sundayRow) {
			// The whole row acts as the toggle for its day's check box.
			checkSunday.setChecked(!checkSunday.isChecked());
		} else if (v == mondayRow) {
			checkMonday.setChecked(!checkMonday.isChecked());
		} else if (v == tuesdayRow) {
			checkTuesday.setChecked(!checkTuesday.isChecked());
		} else if (v == wednesdayRow) {
			checkWednesday.setChecked(!checkWednesday.isChecked());
		} else if (v == thursdayRow) {
			checkThursday.setChecked(!checkThursday.isChecked());
		} else if (v == fridayRow) {
			checkFriday.setChecked(!checkFriday.isChecked());
		} else if (v == saturdayRow) {
			checkSaturday.setChecked(!checkSaturday.isChecked());
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903078);
		cancelButton = (Button) findViewById(R.id.button_back);
		confirmButton = (Button) findViewById(R.id.button_save);
		titleText = (TextView) findViewById(R.id.text_title);
		startTimeText = (TextView) findViewById(R.id.text_start_time);
		endTimeText = (TextView) findViewById(R.id.text_end_time);
		startTimeRow = findViewById(R.id.row_start_time);
		endTimeRow = findViewById(R.id.row_end_time);
		sundayRow = findViewById(R.id.row_sunday);
		mondayRow = findViewById(R.id.row_monday);
		tuesdayRow = findViewById(R.id.row_tuesday);
		wednesdayRow = findViewById(R.id.row_wednesday);
		thursdayRow = findViewById(R.id.row_thursday);
		fridayRow = findViewById(R.id.row_friday);
		saturdayRow = findViewById(R.id.row_saturday);
		checkSunday = (CheckBox) findViewById(R.id.check_sunday);
		checkMonday = (CheckBox) findViewById(R.id.check_monday);
		checkTuesday = (CheckBox) findViewById(R.id.check_tuesday);
		checkWednesday = (CheckBox) findViewById(R.id.check_wednesday);
		checkThursday = (CheckBox) findViewById(R.id.check_thursday);
		checkFriday = (CheckBox) findViewById(R.id.check_friday);
		checkSaturday = (CheckBox) findViewById(R.id.check_saturday);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		startTimeRow.setOnClickListener(this);
		endTimeRow.setOnClickListener(this);
		sundayRow.setOnClickListener(this);
		mondayRow.setOnClickListener(this);
		tuesdayRow.setOnClickListener(this);
		wednesdayRow.setOnClickListener(this);
		thursdayRow.setOnClickListener(this);
		fridayRow.setOnClickListener(this);
		saturdayRow.setOnClickListener(this);

		// Cancel is shown in both cases; the title and the save button text depend on whether a
		// plan was passed in.
		cancelButton.setVisibility(View.VISIBLE);

		plan = (JNI.SDCardRecordPlan) appState.fetch("plan", true);
		if (plan == null) {
			titleText.setText(2131362212);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(2131362209);
			plan = new JNI.SDCardRecordPlan();
			// Channel and planAction are set only for a new plan, so an edited plan keeps the
			// values it came with.
			plan.channel = 0;
			plan.weekInfo = 0;
			plan.planAction = JNI.PLAN_ACTION_OPEN;
			plan.from = new JNI.DateTime(0, 0, 0, 0, 0, 0);
			plan.to = new JNI.DateTime(0, 0, 0, 23, 59, 0);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(2131362213);
			titleText.setText(2131362214);
		}
		// Hours and minutes are zero-padded to two digits, e.g. hour 7, minute 5 shows as "07:05",
		// which is the form onClick later splits on ":".
		startTimeText.setText(new StringBuilder(String.format("%1$02d", plan.from.hour)).append(":")
				.append(String.format("%1$02d", plan.from.min)).toString());
		endTimeText.setText(new StringBuilder(String.format("%1$02d", plan.to.hour)).append(":")
				.append(String.format("%1$02d", plan.to.min)).toString());
		// Read with indexes 0 to 6, Monday to Sunday, matching the order used on save.
		boolean[] week = plan.getWeekInfoByBoolean();
		checkMonday.setChecked(week[0]);
		checkTuesday.setChecked(week[1]);
		checkWednesday.setChecked(week[2]);
		checkThursday.setChecked(week[3]);
		checkFriday.setChecked(week[4]);
		checkSaturday.setChecked(week[5]);
		checkSunday.setChecked(week[6]);
	}

	/**
	 * Back just finishes, so changes are dropped unless save was pressed first.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
