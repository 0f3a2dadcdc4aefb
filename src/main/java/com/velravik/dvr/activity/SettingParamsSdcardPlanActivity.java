/*
 * Lists the SD card recording plans for one device channel and lets the user add, edit or delete
 * them. Choosing a channel in the spinner stores its index and starts a load task. The add button
 * and item taps open the plan editor for a result: an edited plan is passed through appState under
 * "plan", and the result is read back from the same key. A long press offers modify or delete
 * through SdcardPlanItemClickListener. The clear button starts a save task unless the session is a
 * special account.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ToastUtils;

import java.util.List;

import spider.szc.JNI;

public class SettingParamsSdcardPlanActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {

    private Button backButton;
    Button addButton;
    private TextView titleView;

    ListView planListView;
    BaseAdapter planAdapter;
    Button clearButton;

    Device device;
    /**
     * The plan list shared with planAdapter. onActivityResult adds to it and only then notifies
     * the adapter. This class never assigns the field.
     */
    List plans;
    private Spinner planSpinner;

    int selectedIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2817 is handled; any other result leaves plans and the list as they
        // were.
        if (resultCode == 2817) {
            // The plan is fetched for every handled result but added only for the add request
            // 0xa05. For 0xa06 the list is only redrawn.
            JNI.SDCardRecordPlan plan = (JNI.SDCardRecordPlan) appState.fetch("plan", true);
            if (requestCode == 0xa05) {
                this.plans.add(plan);
            }
            this.planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == addButton) {
            // At most three plans are allowed: when three are already listed, a toast is shown
            // instead of opening the editor.
            if (plans.size() >= 3) {
                ToastUtils.showToastResId(R.string.error_sdcard_plan_count_max);
            } else {
                Intent intent = new Intent(context, SettingParamsSdcardPlanModifyActivity.class);
                startActivityForResult(intent, 0xa05);
            }
        } else if (v == clearButton) {
            // Blocked for special accounts before any task is created.
            if (appState.getSession().isSpecialAccount()) {
                ToastUtils.showToastResId(R.string.error_setting_needs_reboot);
            } else {
                SdcardPlanSaveTask sdcardPlanSaveTask = new SdcardPlanSaveTask(
                        SettingParamsSdcardPlanActivity.this, context);
                sdcardPlanSaveTask.startTask(new Void[0]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_params_sdcard_plan);

        this.backButton = (Button) findViewById(R.id.title_back);
        this.addButton = (Button) findViewById(R.id.title_save);
        this.titleView = (TextView) findViewById(R.id.title_title);
        this.planListView = (ListView) findViewById(R.id.setting_params_sdcard_plan_list);
        this.clearButton = (Button) findViewById(R.id.setting_params_sdcard_plan_clear);
        this.planSpinner = (Spinner) findViewById(R.id.setting_params_sdcard_plan_spinner);

        this.backButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.planListView.setOnItemClickListener(this);
        this.planListView.setOnItemLongClickListener(this);
        this.planSpinner.setOnItemSelectedListener(this);

        this.backButton.setVisibility(View.VISIBLE);
        this.addButton.setVisibility(View.VISIBLE);
        this.clearButton.setVisibility(View.INVISIBLE);
        this.titleView.setText(R.string.setting_params_sdcard_plan);
        this.addButton.setText(R.string.setting_params_sdcard_plan_add);

        String serialNumber = getIntent().getStringExtra("sn");
        this.device = deviceManager.getDeviceBySn(serialNumber);

        String title = getString(R.string.channel_current);
        // One spinner entry per channel, numbered from 1. For example, a four-channel device gives
        // the channel_current text followed by 1 to 4, and selecting entry 0 means channel 1.
        String[] items = new String[this.device.getChannelCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new StringBuilder(String.valueOf(title)).append(" ").append(i + 1).toString();
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, items);
        this.planSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Editing puts the tapped plan into appState under "plan" before launching. It uses
        // request code 0xa06 so that the result does not add a second entry.
        Intent intent = new Intent(context, SettingParamsSdcardPlanModifyActivity.class);
        JNI.SDCardRecordPlan plan = (JNI.SDCardRecordPlan) this.plans.get(position);
        appState.put("plan", plan);
        startActivityForResult(intent, 0xa06);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String[] items = new String[] { getString(R.string.name_modify),
                getString(R.string.name_delete) };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new SdcardPlanItemClickListener(this, position));
        builder.show();
        // Returning true consumes the long press, so onItemClick does not also run for the same
        // gesture.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Set before the load task starts, so the task can read the new channel from this
        // activity. The spinner also calls this once after its adapter is set, which gives the
        // first load.
        this.selectedIndex = position;
        SdcardPlanLoadTask sdcardPlanLoadTask = new SdcardPlanLoadTask(
                SettingParamsSdcardPlanActivity.this, context);
        sdcardPlanLoadTask.startTask(new Void[0]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
