/*
 * Renders live video and audio delivered through the ColorArray callbacks, and watches for stalled
 * streams. dimensionChanged allocates the pixel array returned by getColorBuffer and an RGB_565
 * bitmap. frameReady copies that array into the bitmap and stretches it over the full view
 * rectangle that updateDstRect sets. Audio goes into the array from allocateAudioBuffer, and
 * audioReady writes it to the track opened by startAudio. startTimer runs a one-second watchdog;
 * frameReady resets its idle count, and the listener gets onTimeout once the count passes ten.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.SurfaceHolder;

import java.nio.IntBuffer;
import java.util.Timer;
import java.util.TimerTask;

import spider.szc.ColorArray;

public class VideoRenderer implements SurfaceHolder.Callback, ColorArray {
    private final String tag = VideoRenderer.class.getSimpleName();
    private Context context;
    private SurfaceHolder holder;

    private int frameWidth;
    private int frameHeight;
    private int viewWidth;
    private int viewHeight;

    private RectF dstRect;
    private Rect srcRect;
    private int[] pixels;
    private IntBuffer pixelBuffer;
    private Bitmap frameBitmap;
    private Matrix matrix;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * RenderTimeoutTask increments this on the timer thread, and frameReady and stopTimer set it
     * back to zero.
     */
    int idleCount = 0;
    private boolean paused;

    private AudioTrack audioTrack;
    private byte[] audioBuffer;
    
	/**
	 * dimensionChanged and RenderTimeoutTask both call this, so setListener must run before either
	 * of them.
	 */
	RenderListener listener;

	public VideoRenderer(Context context, SurfaceHolder holder) {
        this.context = context;
        this.holder = holder;
        holder.addCallback(this);
    }

	/**
	 * Redraws the last frame and lays a white wash of the given alpha over it: 0 leaves the frame
	 * unchanged and 255 turns it fully white.
	 */
	private void drawWithAlpha(int alpha) {
		Canvas canvas = holder.lockCanvas();
		if (null != canvas) {
			if (null != pixelBuffer) {
				canvas.drawRGB(0, 0, 0);
				canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
				canvas.drawARGB(alpha, 255, 255, 255);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}
	
	private void updateDstRect() {
		if (dstRect!=null) {
			dstRect.top = 0;
			dstRect.left = 0;
			dstRect.bottom = viewHeight;
			dstRect.right = viewWidth;
		}
	}

	
	public final void refresh() {
		updateDstRect();
		frameReady();
	}

    public final void setListener(RenderListener listener) {
		this.listener = listener;
	}
	
    public final void setPaused(boolean paused) {
		this.paused = paused;
	}

    public byte[] allocateAudioBuffer() {
		// The size is the device's minimum track buffer for 8 kHz mono 16-bit PCM. audioReady
		// writes from this same array, so its length argument counts bytes from the start of the
		// array.
		int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioBuffer = new byte[bufferSize];
        return audioBuffer;
    }

	public void audioReady(int length) {
		if (null != audioTrack) {
			// Audio that arrives before startAudio or after stopAudio is dropped, because the
			// track is null at those times.
			audioTrack.write(audioBuffer, 0, length);
		}
    }

	public final void clearSurface() {
		Canvas canvas = holder.lockCanvas();
		if (null != canvas) {
			canvas.drawRGB(0, 0, 0);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Copies the frame, then blocks the calling thread through the flash: 13 steps up (0 to 240)
	 * and 13 down (255 to 15), each with a 10 ms sleep, so at least 260 ms. Setting paused keeps
	 * frameReady from drawing over the flash.
	 */
	public final Bitmap snapshot() {
		paused = true;
		Bitmap snapshot = Bitmap.createBitmap(frameBitmap);
		// flash the surface white while the snapshot is taken
		for (int i = 0; i <= 255; i += 20) {
			drawWithAlpha(i);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 255; i > 0; i -= 20) {
			drawWithAlpha(i);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		paused = false;
		return snapshot;
	}

	public final Bitmap copyFrame() {
		// Returns null until dimensionChanged has created the bitmap.
		return null == frameBitmap ? null : Bitmap.createBitmap(frameBitmap);
	}

    /**
     * Must be called before frames arrive; listener must be set or this throws. Buffer holds
     * width*height ints, e.g. 640x480 gives 307200, into which the SDK writes RGB565 pixels.
     */
    public boolean dimensionChanged(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        srcRect = new Rect(0, 0, frameWidth, frameHeight);
        dstRect = new RectF();
        pixels = new int[width * height];
        pixelBuffer = IntBuffer.wrap(pixels);
        // RGB_565 bitmap; copyPixelsFromBuffer copies the SDK's RGB565 pixels as they are.
        frameBitmap = Bitmap.createBitmap(srcRect.right, srcRect.bottom, Bitmap.Config.RGB_565);
        matrix = new Matrix();
        updateDstRect();
        listener.onSizeChanged();
        return pixels != null;
    }

    public final void startAudio() {
        // The 16000-byte track buffer holds one second of audio: 8000 samples per second at 2
        // bytes each.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 16000, AudioTrack.MODE_STREAM);
        audioTrack.play();
	}

	public final void stopAudio() {
        // The field is cleared before the track stops, so audioReady stops writing to it. Without
        // an earlier startAudio, track is null here.
        AudioTrack track = audioTrack;
        audioTrack = null;
        track.stop();
        track.release();
	}

	public void frameReady() {
        // The count is reset even while paused, so a paused stream is not reported as timed out.
        idleCount = 0;
        if (!paused) {
            Canvas canvas = holder.lockCanvas();
            if (null != canvas) {
                if (null != pixelBuffer) {
                    pixelBuffer.rewind();
                    frameBitmap.copyPixelsFromBuffer(pixelBuffer);
                    canvas.drawRGB(0, 0, 0);
                    canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

	public final void startTimer() {
		// Any earlier timer and task are cancelled so that only one watchdog counts at a time.
		if (null != timer) {
			timer.cancel();
		}
		if (null != timerTask) {
			timerTask.cancel();
		}
		timer = new Timer();
		timerTask = new RenderTimeoutTask(this);
		// With no frames arriving, idleCount reaches 11 on the eleventh tick, and the next tick,
		// about 11 s after the start, fires onTimeout.
		timer.scheduleAtFixedRate(timerTask, 0l, 1000l);
	}
	
	public int[] getColorBuffer() {
        return pixels;
    }
	
	public final void stopTimer() {
		idleCount = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	public void onProgress(int position, int progress) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// Refits the frame to the new size and redraws it at once. Before dimensionChanged there
		// is nothing to draw, so only an empty canvas is posted.
		refresh();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
