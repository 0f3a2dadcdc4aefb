/*
 * Lets the user pick one of six recording quality levels for a device. Taps arrive on the row
 * layouts, and onClick maps each row to its radio button. selectQuality then checks that button
 * and stores the matching code on the Device. onCreate does the reverse mapping, from the device's
 * current code to the radio button to check, so the two switch statements must stay in step.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

public class SettingParamsQualityActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    private View option1Layout;
    private View option2Layout;
    private View option3Layout;
    private View option4Layout;
    private View option5Layout;
    private View option6Layout;
    /**
     * Its check calls are how the selection is shown, since the radio buttons have no listeners of
     * their own.
     */
    private RadioGroup qualityGroup;
    private RadioButton option1Radio;
    private RadioButton option2Radio;
    private RadioButton option3Radio;
    private RadioButton option4Radio;
    private RadioButton option5Radio;
    private RadioButton option6Radio;

    private Device device;

    /**
     * Takes the radio button, not the tapped row, because the button's id sets both the group's
     * checked item and the quality code.
     */
    private void selectQuality(View view) {
        int id = view.getId();
        // Checked from code because the rows, not the radio buttons, carry the click listeners.
        this.qualityGroup.check(id);
        int quality = 0;
        // Options one to five give codes 0 to 4, and option six gives 101. For example,
        // option4Radio gives 3.
        switch (id) {
        case R.id.setting_params_quality_option1_radio:
            quality = 0;
            break;
        case R.id.setting_params_quality_option2_radio:
            quality = 1;
            break;
        case R.id.setting_params_quality_option3_radio:
            quality = 2;
            break;
        case R.id.setting_params_quality_option4_radio:
            quality = 3;
            break;
        case R.id.setting_params_quality_option5_radio:
            quality = 4;
            break;
        // default shares the option six case, so any other id also stores 101.
        default:
        case R.id.setting_params_quality_option6_radio:
            quality = 101;
            break;
        }
        // Changes the Device object found in onCreate; nothing else on this screen sends the
        // change anywhere.
        this.device.setQuality(quality);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == option1Layout) {
            this.selectQuality(option1Radio);
        } else if (v == option2Layout) {
            this.selectQuality(option2Radio);
        } else if (v == option3Layout) {
            this.selectQuality(option3Radio);
        } else if (v == option4Layout) {
            this.selectQuality(option4Radio);
        } else if (v == option5Layout) {
            this.selectQuality(option5Radio);
        } else if (v == option6Layout) {
            this.selectQuality(option6Radio);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_params_quality);

        this.backButton = (Button) findViewById(R.id.title_back);
        this.titleView = (TextView) findViewById(R.id.title_title);
        this.option1Layout = findViewById(R.id.setting_params_quality_option1_layout);
        this.option2Layout = findViewById(R.id.setting_params_quality_option2_layout);
        this.option3Layout = findViewById(R.id.setting_params_quality_option3_layout);
        this.option4Layout = findViewById(R.id.setting_params_quality_option4_layout);
        this.option5Layout = findViewById(R.id.setting_params_quality_option5_layout);
        this.option6Layout = findViewById(R.id.setting_params_quality_option6_layout);
        this.qualityGroup = (RadioGroup) findViewById(R.id.setting_params_quality_group);
        this.option1Radio = (RadioButton) findViewById(R.id.setting_params_quality_option1_radio);
        this.option2Radio = (RadioButton) findViewById(R.id.setting_params_quality_option2_radio);
        this.option3Radio = (RadioButton) findViewById(R.id.setting_params_quality_option3_radio);
        this.option4Radio = (RadioButton) findViewById(R.id.setting_params_quality_option4_radio);
        this.option5Radio = (RadioButton) findViewById(R.id.setting_params_quality_option5_radio);
        this.option6Radio = (RadioButton) findViewById(R.id.setting_params_quality_option6_radio);

        this.backButton.setOnClickListener(this);
        this.option1Layout.setOnClickListener(this);
        this.option2Layout.setOnClickListener(this);
        this.option3Layout.setOnClickListener(this);
        this.option4Layout.setOnClickListener(this);
        this.option5Layout.setOnClickListener(this);
        this.option6Layout.setOnClickListener(this);

        this.titleView.setText(R.string.setting_params_quality);
        this.backButton.setVisibility(View.VISIBLE);

        // device is read in the switch right below, so it must be looked up before the radio state
        // is chosen.
        String serialNumber = getIntent().getStringExtra("sn");
        this.device = deviceManager.getDeviceBySn(serialNumber);

        // The reverse of selectQuality: for example, code 2 checks option3Radio.
        int checkedId = 0;
        switch (device.getQuality()) {
        case 0:
            checkedId = R.id.setting_params_quality_option1_radio;
            break;
        case 1:
            checkedId = R.id.setting_params_quality_option2_radio;
            break;
        case 2:
            checkedId = R.id.setting_params_quality_option3_radio;
            break;
        case 3:
            checkedId = R.id.setting_params_quality_option4_radio;
            break;
        case 4:
            checkedId = R.id.setting_params_quality_option5_radio;
            break;
        // Any code other than 0 to 4 and 101 also shows option six. That code is replaced by 101
        // only if the user taps a row, because onCreate never calls setQuality.
        default:
        case 101:
            checkedId = R.id.setting_params_quality_option6_radio;
            break;
        }
        this.qualityGroup.check(checkedId);
    }
}
