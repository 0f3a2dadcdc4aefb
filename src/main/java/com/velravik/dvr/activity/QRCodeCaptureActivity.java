/*
 * Runs a camera QR scanner. The preview surface, CameraManager and CaptureActivityHandler decode
 * frames, and the result arrives in handleDecode. The camera opens only once a surface exists,
 * either directly in onResume or later in surfaceCreated. onPause stops the decode handler and
 * starts a cleanup thread that onResume joins before reopening. A beep player is prepared on
 * resume when the ringer is in normal mode and is released in onDestroy.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ToastUtils;
import com.velravik.dvr.zxing.camera.CameraManager;
import com.velravik.dvr.zxing.decoding.CaptureActivityHandler;
import com.velravik.dvr.zxing.decoding.InactivityTimer;
import com.velravik.dvr.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class QRCodeCaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean hasSurface;
	private boolean playBeep;
	private boolean vibrate;
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	private Vector decodeFormats;
	private String characterSet;
	private Thread cleanupThread;

	/**
	 * Given to the beep player as its completion listener.
	 */
	private final OnCompletionListener beepListener = new QrVideoLooper(this);

	/**
	 * If the driver fails to open, the method returns with captureHandler still null, so
	 * getHandler returns null and no decoding is started.
	 */
	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.getInstance().openDriver(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The null check keeps one handler per resume; onPause nulls it so the next resume builds
		// a fresh one.
		if (this.captureHandler == null)
			this.captureHandler = new CaptureActivityHandler(this,
					this.decodeFormats, this.characterSet);
	}

	public final ViewfinderView getViewfinderView() {
		return this.viewfinderView;
	}

	/**
	 * Beeps and vibrates for 200 ms when enabled, then routes the trimmed text by the "type"
	 * extra. Type 2563 returns it to the caller with result code 2817 under "qrcode", type 2570
	 * opens MoreIptvConfirmActivity with it, and any other type drops it. The bitmap is recycled
	 * and the activity finishes in every case.
	 */
	public final void handleDecode(Result result, Bitmap barcode) {
		if ((this.playBeep) && (this.mediaPlayer != null)) {
			this.mediaPlayer.start();
		}
		if (this.vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		}
		this.inactivityTimer.onActivity();
		final String qrCode = result.getText().trim();
		if (TextUtils.isEmpty(qrCode)) {
			ToastUtils.showToastResId(R.string.dvr_toast_qrscan_fail);
		} else {
			int type = getIntent().getIntExtra("type", 0);
			if (type == 2563) {
				Intent intent = new Intent(context, AddDeviceActivity.class);
				intent.putExtra("qrcode", qrCode);
				setResult(2817, intent);
			} else if (type == 2570) {
				Intent intent = new Intent(context, MoreIptvConfirmActivity.class);
				intent.putExtra("qrcode", qrCode);
				startActivity(intent);
			}
		}
		barcode.recycle();
		finish();
	}

	public final Handler getHandler() {
		return this.captureHandler;
	}

	public final void drawViewfinder() {
		this.viewfinderView.drawViewfinder();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		CameraManager.init(this.getApplication());
		this.viewfinderView = ((ViewfinderView) findViewById(R.id.viewfinder_view));
		this.hasSurface = false;
		this.inactivityTimer = new InactivityTimer(this);
	}

	protected void onDestroy() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();

		if (this.captureHandler != null) {
			// Stops decoding before the handler reference is dropped, so no decode result arrives
			// after the pause.
			this.captureHandler.quitSynchronously();
			this.captureHandler = null;
		}
		this.cleanupThread = new QrCaptureCleanupThread(this);
		this.cleanupThread.start();
	}

	protected void onResume() {
		super.onResume();
		// The camera of the last pause is closed before it is opened again.
		if (this.cleanupThread != null) {
			try {
				this.cleanupThread.join();
			} catch (InterruptedException e) {
			}
		}
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// hasSurface is still true when the surface survived the pause; otherwise the camera opens
		// later from surfaceCreated.
		if (this.hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		this.decodeFormats = null;
		this.characterSet = null;

		this.playBeep = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate mode no beep is played.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			this.playBeep = false;
		}
		// The player is built once and reused on later resumes; it is released only in onDestroy.
		if ((this.playBeep) && (this.mediaPlayer == null)) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.mediaPlayer.setOnCompletionListener(this.beepListener);

			AssetFileDescriptor localAssetFileDescriptor = getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				this.mediaPlayer
						.setDataSource(localAssetFileDescriptor
								.getFileDescriptor(),
								localAssetFileDescriptor.getStartOffset(),
								localAssetFileDescriptor.getLength());
				// The descriptor is closed once the player has its data source.
				localAssetFileDescriptor.close();
				this.mediaPlayer.setVolume(0.6F, 0.6F);
				this.mediaPlayer.prepare();
			} catch (IOException localIOException) {
				// A failed prepare leaves no player, so handleDecode skips the beep.
				this.mediaPlayer = null;
			}
		}
		this.vibrate = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second surfaceCreated from opening the camera again while the surface
		// is still marked present.
		if (!this.hasSurface) {
			this.hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next resume waits for a new surface instead of opening the camera on a
		// destroyed one.
		this.hasSurface = false;
	}
}
