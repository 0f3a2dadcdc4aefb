/*
 * Writes a click on a plan row's checkbox back into the holder's current plan: checked sets
 * planAction to PLAN_ACTION_OPEN, and unchecked sets it to PLAN_ACTION_CLOSE.
 */
package com.velravik.dvr.adapter.holder;

import android.view.View;

import spider.szc.JNI;

final class RecordPlanCheckListener implements android.view.View.OnClickListener {
	
	final RecordPlanHolder holder;
	 
	RecordPlanCheckListener(RecordPlanHolder holder){
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		// The checkbox has already toggled when onClick runs, so isChecked gives the new state.
		if(holder.enabledBox.isChecked()){
			holder.plan.planAction = JNI.PLAN_ACTION_OPEN;
		}
		else{
			holder.plan.planAction = JNI.PLAN_ACTION_CLOSE;
		}	
	}
}
