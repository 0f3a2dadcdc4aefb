/*
 * Fills a video row with a display name and a detail line built from the recording's duration and
 * the size of its local file in megabytes. A name matching the ch…_….v264 pattern loses its
 * extension and dashes. The detail format depends only on whether a duration is known.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.RecordFile;

import java.io.File;
import java.util.regex.Pattern;

public final class VideoFileHolder {
	
	private ImageView thumbnail;
	private TextView nameView;
	private TextView detailView;
	
	public VideoFileHolder(View view){
		this.thumbnail = (ImageView)view.findViewById(R.id.video_thumb);
		this.nameView = (TextView)view.findViewById(R.id.video_name);
		this.detailView = (TextView)view.findViewById(R.id.video_detail);
	}
	
	public void bind(Context context, RecordFile file){
		
		String filename = file.getFileName();
		
		File localFile = new File(file.getPath());
		// File.length returns 0 for a missing file, so an absent local copy shows a size of 0
		// instead of failing.
		double size = localFile.length() / 1024.0 / 1024.0;
		
		// For example, ch01_YYYY-MM-DD_hh-mm-ss_NNNN.v264 becomes ch01_YYYYMMDD_hhmmss_NNNN.
		// Unlike in picture rows, the channel prefix and the underscores stay.
		String pattern = "ch\\d{2,3}_\\d{4}\\-[0-1]\\d\\-[0-3]\\d_[0-2]\\d\\-[0-5]\\d\\-[0-5]\\d_\\d{4}\\.v264";
		
		if(Pattern.matches(pattern, filename)){
			
			int end = filename.lastIndexOf('.');
			filename = filename.substring(0, end);
			
			filename = filename.replaceAll("-", "");						
			
			// A positive duration uses video_detail with the duration, then the size. Zero or a
			// negative value uses video_detail_v2 with the size alone. Each format string must
			// therefore take exactly those arguments, in that order.
			if(file.getDuration() > 0){
				
				String format = context.getString(R.string.video_detail);
				String detail = String.format(format, file.getDuration(), size);
				
				this.nameView.setText(filename);
				this.detailView.setText(detail);
			}
			else{
				
				String format = context.getString(R.string.video_detail_v2);
				String detail = String.format(format, size);				
				
				this.nameView.setText(filename);
				this.detailView.setText(detail);			
			}
		}
		else{
			
			this.nameView.setText(filename);
			
			if(file.getDuration() > 0){
				
				String format = context.getString(R.string.video_detail);
				String detail = String.format(format, file.getDuration(), size);				
				this.detailView.setText(detail);
			}
			else{
				
				String format = context.getString(R.string.video_detail_v2);
				String detail = String.format(format, size);				
				this.detailView.setText(detail);			
			}	
		}
	}
}
