/*
 * Shows a local picture file as a row with a thumbnail, a channel label and a display name. A name
 * that matches the ch…_….jpg pattern is split into a channel number and a compact digit string.
 * Any other name is shown as it is, with an empty channel label. In both cases the thumbnail comes
 * from MediaStorage.loadThumbnail on the absolute path, with device_thumb as the fallback.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;

import java.io.File;
import java.util.regex.Pattern;

public final class PictureFileHolder {

	private ImageView thumbnail;
	private TextView channelView;
	private TextView nameView;
	
	public PictureFileHolder(View view){
		this.thumbnail = (ImageView)view.findViewById(R.id.thumb);
		this.channelView = (TextView)view.findViewById(R.id.channel);
		this.nameView = (TextView)view.findViewById(R.id.name);
	}
	
	public void bind(Context context, File file){
				
		String filename = file.getName();
		
		// Take ch012_YYYY-MM-DD_hh-mm-ss_NNNN.jpg, with each letter a digit. The first '_' is at
		// index 5, so ch is "012", and parseInt turns it into channel 12. The text between that
		// '_' and the last '.' loses every '_' and '-', leaving the 18 digits YYYYMMDDhhmmssNNNN.
		String pattern = "ch\\d{2,3}_\\d{4}\\-[0-1]\\d\\-[0-3]\\d_[0-2]\\d\\-[0-5]\\d\\-[0-5]\\d_\\d{4}\\.jpg";
		
		if(Pattern.matches(pattern, filename)){
			
			int start = filename.indexOf("_");			
			String ch = filename.substring(2, start);
			int end = filename.lastIndexOf('.');
			
			filename = filename.substring(start+1, end);
			
			filename = filename.replaceAll("_|-", "");
			
			this.channelView.setText(context.getText(R.string.channel) + String.valueOf(Integer.parseInt(ch)));

			this.nameView.setText(filename);								
			
			Bitmap cachedPic = MediaStorage.loadThumbnail(file.getAbsolutePath());
			
			if(cachedPic == null){
				this.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.device_thumb));
			}
			else{
				this.thumbnail.setImageBitmap(cachedPic);
			}
		}
		else{
			// The channel text is cleared so that a recycled row does not keep the previous file's
			// channel.
			this.channelView.setText("");
			this.nameView.setText(filename);
			
			Bitmap cachedPic = MediaStorage.loadThumbnail(file.getAbsolutePath());
			
			if(cachedPic == null){
				this.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.device_thumb));
			}
			else{
				this.thumbnail.setImageBitmap(cachedPic);
			}
		}		
	}
}
