package com.velravik.dvr.adapter;

/**
 * VideoRenderer calls onTimeout when frames stall and onSizeChanged after new frame dimensions.
 */
public interface RenderListener {
	public void onTimeout();

	public void onSizeChanged();
}
