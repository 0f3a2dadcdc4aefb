/*
 * Shows the keys of a map of CloudFile entries as rows with a name, a size text and a cached
 * preview; the map's values are never read. The keys are copied into a private list at
 * construction, so later changes to the map do not show, and removeItem changes only that copy.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.adapter.holder.ChannelHolder;
import com.velravik.dvr.util.MediaStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ItemSetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    
    public ItemSetAdapter(Context context, Map items) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        // Row order follows the map's key iteration order.
        for (CloudFile file : (Set<CloudFile>) items.keySet()) {
            this.items.add(file);
        }
    }

    /**
     * Removes the first element equal to file by equals. No observers are notified of the change.
     */
    public final void removeItem(CloudFile file) {
        items.remove(file);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	ChannelHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_image_text_half,
					null);
			holder = new ChannelHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		CloudFile item = (CloudFile) items.get(position);
		// The holder keeps the bound CloudFile so the row can be traced back to its file.
		holder.file = item;
		// The shown name drops everything from the last '.', so "clip_01.mp4" becomes "clip_01". A
		// name without '.' gives index -1, and substring then throws.
		holder.nameView.setText(item.getName().substring(0, item.getName().lastIndexOf('.')));
		holder.detailView.setText(item.getSizeText());
		Bitmap preview = MediaStorage.getCachedBitmap(item.buildLocalName());
		if (null == preview) {
			// hasPreview only records whether a cached preview exists for the file.
			holder.hasPreview = false;
			holder.icon.setImageResource(R.drawable.placeholder_icon_hello);
		} else {
			holder.hasPreview = true;
			holder.icon.setImageBitmap(preview);
		}
		return convertView;
    }
}
