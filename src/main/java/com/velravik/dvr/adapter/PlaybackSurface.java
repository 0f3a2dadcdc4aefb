/*
 * Draws played-back frames onto a SurfaceHolder and moves a seek bar while not paused.
 * dimensionChanged sizes an int pixel array, returned by getColorBuffer, and an RGB_565 bitmap.
 * Each frameReady copies that array into the bitmap and draws it letterboxed inside dstRect on
 * black. surfaceChanged and dimensionChanged both call fit, so whichever runs last sets the
 * layout. The audio callbacks do nothing, and onProgress posts a ProgressUpdater so the seek bar
 * is set on its own thread.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import java.nio.IntBuffer;

import spider.szc.ColorArray;

public class PlaybackSurface implements SurfaceHolder.Callback, ColorArray {
	private final String tag = PlaybackSurface.class.getSimpleName();
	private Context context;
	private SurfaceHolder holder;
	private boolean paused;

	private int frameWidth;
	private int frameHeight;
	private int viewWidth;
	private int viewHeight;

	private RectF dstRect;
	private Rect srcRect;
	private int[] pixels;
	private IntBuffer pixelBuffer;
	private Bitmap frameBitmap;
	SeekBar progressBar;

	public PlaybackSurface(Context context, SurfaceHolder holder, SeekBar progressBar) {
        this.context = context;
        this.holder = holder;
        this.progressBar = progressBar;
        holder.addCallback(this);
    }

	@Override
	public void onProgress(final int position, final int progress) {
		// While paused, progress values are dropped rather than queued.
		if (!paused) {
			progressBar.post(new ProgressUpdater(this, progress));
		}
	}

	@Override
	public void audioReady(int length) {
	}

	@Override
	public void frameReady() {
		if (!paused) {
			Canvas canvas = holder.lockCanvas();
			if (null != canvas) {
				if (null != pixelBuffer) {
					// Rewound before each copy, as in VideoRenderer.frameReady.
					pixelBuffer.rewind();
					frameBitmap.copyPixelsFromBuffer(pixelBuffer);
					canvas.drawRGB(0, 0, 0);
					canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public byte[] allocateAudioBuffer() {
		return null;
	}

    @Override
    public int[] getColorBuffer() {
        return pixels;
    }

	/**
	 * Records the size and refits the frame already playing.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		if (dstRect != null) {
			fit();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public final void clearSurface() {
		Canvas canvas = holder.lockCanvas();
		if (null != canvas) {
			canvas.drawRGB(0, 0, 0);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Before surfaceChanged viewHeight is zero and the ratios are not finite; surfaceChanged refits.
	 */
	@Override
	public boolean dimensionChanged(int width, int height) {
		frameWidth = width;
		frameHeight = height;
		srcRect = new Rect(0, 0, frameWidth, frameHeight);
		dstRect = new RectF();
		pixels = new int[width * height];
		pixelBuffer = IntBuffer.wrap(pixels);
		frameBitmap = Bitmap.createBitmap(srcRect.right, srcRect.bottom, Bitmap.Config.RGB_565);
		fit();
		// new int[] never yields null, so this returns true once the allocations succeed.
		return pixels != null;
	}

	private void fit() {
		// fit the frame into the view, keeping its aspect ratio
		float viewRatio = viewWidth / (float) viewHeight;
		float frameRatio = frameWidth / (float) frameHeight;
		// When the view is wider than the frame, it keeps full height and centres horizontally. A
		// 1280x720 view with a 640x480 frame gives width 960 and left 160, so dstRect spans 160 to
		// 1120.
		if (viewRatio > frameRatio) {
			dstRect.top = 0;
			dstRect.bottom = viewHeight;
			dstRect.right = viewHeight * frameRatio;
			dstRect.left = viewWidth / 2 - dstRect.right / 2;
			dstRect.right += dstRect.left;
		} else {
			dstRect.left = 0;
			dstRect.right = viewWidth;
			dstRect.bottom = viewWidth / frameRatio;
			dstRect.top = viewHeight / 2 - dstRect.bottom / 2;
			dstRect.bottom += dstRect.top;
		}
	}
}
