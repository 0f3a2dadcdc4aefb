/*
 * Pages through local photo files. A new PhotoView is built for each page when the pager asks for
 * it and is removed on destroy. The view itself serves as the page key and is matched by identity.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.widget.photoview.PhotoView;

import java.io.File;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {
	private Context context;
	private List photos;

	public PhotoPagerAdapter(Context context, List photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		File photo = (File) photos.get(position);
		// The bitmap is loaded from the file path every time a page is instantiated, and the
		// adapter keeps no copy of it.
		Bitmap preview = MediaStorage.loadPreview(photo.getAbsolutePath());
		PhotoView pv = new PhotoView(context);
		pv.setImageBitmap(preview);
		// -1 for both width and height is MATCH_PARENT, so the photo fills the pager.
		container.addView(pv, -1, -1);
		return pv;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
