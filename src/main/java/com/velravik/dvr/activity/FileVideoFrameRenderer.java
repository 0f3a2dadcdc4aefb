/*
 * Receives decoded video frames through the ColorArray callbacks and draws them, fitted and
 * centered, on the activity's surface. It also forwards playback progress to the activity's bar
 * and text. dimensionChanged must run first: it allocates the color array handed out by
 * getColorBuffer, wraps it in an IntBuffer, creates a matching RGB_565 bitmap and computes the
 * destination rectangle. frameReady then copies that buffer into the bitmap and draws it into the
 * rectangle. Audio is not handled: no buffer is offered and audioReady does nothing.
 */
package com.velravik.dvr.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.nio.IntBuffer;

import spider.szc.ColorArray;

final class FileVideoFrameRenderer implements ColorArray {

	private int width, height;
	private Bitmap bitmap;
	private int[] colorBuffer;
	private IntBuffer pixelBuffer;
	private Rect srcRect;
	private RectF dstRect;

	final FileVideoRemoteFilePlayActivity activity;

	FileVideoFrameRenderer(
			FileVideoRemoteFilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int[] getColorBuffer() {
		return colorBuffer;
	}

	@Override
	public boolean dimensionChanged(int width, int height) {
		this.width = width;
		this.height = height;

		srcRect = new Rect(0, 0, width, height);
		dstRect = new RectF();

		colorBuffer = new int[width * height];
		pixelBuffer = IntBuffer.wrap(colorBuffer);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		// Both ratios are width over height. A view relatively wider than the frame gets the full
		// height with the frame centered horizontally; otherwise the frame gets the full width and
		// is centered vertically.
		float ratioView = (float) activity.viewWidth / activity.viewHeight;
		float ratioFrame = (float) this.width / this.height;

		// Fit the frame into the view, keeping its aspect ratio and centering it.
		if (ratioView > ratioFrame) {
			dstRect.top = 0;
			dstRect.bottom = activity.viewHeight;
			// Example: a 1280x720 view and a 640x480 frame give ratios 1.78 and 1.33, so right =
			// 1.33 * 720 = 960, left = 640 - 480 = 160, and right finally becomes 1120.
			dstRect.right = ratioFrame * activity.viewHeight;
			dstRect.left = activity.viewWidth / 2 - dstRect.right / 2;
			dstRect.right += dstRect.left;
		} else {
			dstRect.left = 0;
			dstRect.right = activity.viewWidth;
			dstRect.bottom = activity.viewWidth / ratioFrame;
			dstRect.top = activity.viewHeight / 2 - dstRect.bottom / 2;
			dstRect.bottom += dstRect.top;
		}

		if (null != colorBuffer) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void frameReady() {
		Canvas canvas = activity.surfaceHolder.lockCanvas();
		if (canvas != null) {
			if (null != pixelBuffer) {
				// Rewinding puts the position back at 0, so each copy reads the frame from its
				// first pixel.
				pixelBuffer.rewind();
				bitmap.copyPixelsFromBuffer(pixelBuffer);
				canvas.drawRGB(0, 0, 0);
				canvas.drawBitmap(bitmap, srcRect, dstRect, null);
			}
			activity.surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public byte[] allocateAudioBuffer() {
		return null;
	}

	@Override
	public void audioReady(int length) {
	}

	@Override
	public void onProgress(int max, int progress) {
		activity.progressBar.setProgress(progress);
		// The text update is posted to the view so it runs on that view's UI thread.
		activity.progressText.post(new ProgressTextUpdater(this, progress));
	}

}
