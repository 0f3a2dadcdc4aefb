/*
 * Shows SD-card record plans (JNI.SDCardRecordPlan elements) as rows of the setting_record_item
 * layout, each bound through a RecordPlanHolder that also gets the context for resource lookups.
 * Rows are recycled through the view tag. The holder keeps the plan object itself, so checkbox
 * edits change the elements of the list passed in here.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.holder.RecordPlanHolder;

import java.util.List;

import spider.szc.JNI;

public final class RecordPlanAdapter extends BaseAdapter{	
	
	private Context context;
	private List plans;
	private LayoutInflater inflater;

	public RecordPlanAdapter(Context context, List plans){
		this.context = context;
		this.plans = plans;
		
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.plans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.plans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		RecordPlanHolder holder = null;
		
		if(convertView == null){
			view = this.inflater.inflate(R.layout.setting_record_item, null);
			
			holder = new RecordPlanHolder(view);
			view.setTag(holder);
			
		}
		else{
			view = convertView;		
			holder = (RecordPlanHolder) view.getTag();
		}	
		
		// The cast requires every element to be a JNI.SDCardRecordPlan.
		JNI.SDCardRecordPlan plan = (JNI.SDCardRecordPlan)this.plans.get(position);
		
		holder.bind(this.context, plan);
				
		return view;
	}
}
