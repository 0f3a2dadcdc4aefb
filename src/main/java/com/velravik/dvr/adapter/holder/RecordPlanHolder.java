/*
 * Shows one record plan as a from–to time range, the names of its selected weekdays and an enabled
 * checkbox. The plan is kept in a package field so RecordPlanCheckListener can write the checkbox
 * state back into it.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velravik.dvr.R;

import spider.szc.JNI;

public final class RecordPlanHolder {
	
	private TextView timeView;
	
	private TextView weekView;
	
	JNI.SDCardRecordPlan plan;
	
	CheckBox enabledBox;
	
	public RecordPlanHolder(View view){
		this.timeView = (TextView)view.findViewById(R.id.time);
		this.weekView = (TextView)view.findViewById(R.id.week);
		this.enabledBox = (CheckBox)view.findViewById(R.id.plan_enabled);
		this.enabledBox.setOnClickListener(new RecordPlanCheckListener(this));
	}
	
	public void bind(Context context, JNI.SDCardRecordPlan plan){
		
		this.plan = plan;
		
		String time = plan.from.toHourMinuteTime() + " ~ " + plan.to.toHourMinuteTime();
		this.timeView.setText(time);
		
		String[] weeks = context.getResources().getStringArray(R.array.week_set);
		
		boolean[] selectedDays = plan.getWeekInfoByBoolean();
		
		StringBuilder sb = new StringBuilder();
		
		// Assumes week_set and getWeekInfoByBoolean both have at least 7 entries, with index j of
		// one naming day j of the other. With days 0 and 2 selected the text is weeks[0], a space,
		// then weeks[2]. No selected days gives empty text.
		for(int j = 0; j < 7; j++){
			
			if(selectedDays[j]){
				sb.append(weeks[j]).append(" ");
			}
		}
		
		if(sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		
		this.weekView.setText(sb.toString());
		
		// setChecked does not invoke the click listener, so binding never changes planAction.
		this.enabledBox.setChecked(plan.planAction == JNI.PLAN_ACTION_OPEN);
	}
}
