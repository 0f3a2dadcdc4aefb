package com.velravik.dvr.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that zooms with two fingers (1x to 3x) and pans while zoomed in. At 1x the pager
 * around it keeps the swipes.
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	private final ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including those that also pan.
		scaleDetector.onTouchEvent(event);
		// Raw coordinates, because the view itself moves while it is panned.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			// Only one-finger moves pan, so a pinch does not also drag the picture.
			pan(event.getRawX() - lastX, event.getRawY() - lastY);
		}
		// Updated on every event, so a new touch pans from where it began.
		lastX = event.getRawX();
		lastY = event.getRawY();
		// While zoomed in, the pager must not take the swipe; at 1x it may.
		getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
		return true;
	}

	/** Moves the zoomed picture, keeping its edges outside the view. */
	private void pan(float dx, float dy) {
		// For example, a width of 400 at scale 2 allows 200 pixels either way; at 1x the limit is
		// 0.
		float maxX = getWidth() * (getScaleX() - 1f) / 2f;
		float maxY = getHeight() * (getScaleY() - 1f) / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Clamped to between 1x and 3x.
		float scale = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
		setScaleX(scale);
		setScaleY(scale);
		// Re-clamps the offset, since zooming out shrinks the allowed range.
		pan(0f, 0f);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returns true so the detector keeps reporting the gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
