/*
 * Hosts one camera's live video on a surface and coordinates its controls through integer state
 * fields shared with helper tasks. Play state goes to 1 while connecting, 2 on success, 3 once the
 * renderer reports a size change, and 0 on failure; most controls act only in state 3. Recording
 * and talk keep their own states, the listener hears each change, and renderer callbacks are
 * forwarded through a handler. Destroying the view hands teardown to a pool thread.
 */
package com.velravik.dvr.devicelist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.RenderListener;
import com.velravik.dvr.adapter.VideoRenderer;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ThreadPoolManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public final class PlayerFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener, RenderListener {

	ProgressBar progressBar;
	private GestureDetector gestureDetector;
	SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private boolean touchEnabled;
	VideoRenderer player;
	Device camera;
	/**
	 * -1 until switchChannel sets the channel to open.
	 */
	int channel = -1;
	/**
	 * 0 after a failure, 1 while ConnectTask runs, 2 after it succeeds, 3 after onSizeChanged;
	 * switchChannel also refuses state 4.
	 */
	int playState;
	int recordState;
	/**
	 * Shared by toggleTalk and StopRecordTask for the 2-second debounce.
	 */
	long lastActionTime = 0;
	int talkState;
	boolean commandPending = false;
	ImageView snapshotView;
	private long lastTapTime;
	StatusListener stateListener;
	private ActionListener gestureListener;
	View overlayView;
	private TimerTask blinkTask;
	private Timer blinkTimer;
	private Timer refreshTimer;
	private String currentFile;

	private Handler handler = new PlayerHandler(this);

	/**
	 * Each enable builds a fresh Timer, since a cancelled Timer cannot be rescheduled, and ticks
	 * every second after a 1 s delay. Disabling cancels whichever of timer and task exist and
	 * posts HideRunnable to the overlay view, so worker threads such as CleanupRunnable and
	 * ConnectTask can call it.
	 */
	void setBlinkEnabled(boolean enabled) {
		if (enabled) {
			blinkTimer = new Timer();
			blinkTask = new BlinkTimerTask(this);
			overlayView.setVisibility(View.VISIBLE);
			blinkTimer.scheduleAtFixedRate(blinkTask, 1000, 1000);
		} else {
			if (blinkTimer != null) {
				blinkTimer.cancel();
			}

			if (blinkTask != null) {
				blinkTask.cancel();
			}
			overlayView.post(new HideRunnable(this));
		}
	}

	@Override
	public final void onSizeChanged() {
		playState = 3;
		handler.sendEmptyMessage(0);
	}

	public final void switchChannel(int channel) {
		// Ignored while a connect is running (state 1) or in state 4, so only one ConnectTask
		// starts from here at a time.
		if (playState != 1 && playState != 4) {
			this.channel = channel;
			ConnectTask task = new ConnectTask(this, this.context);
			task.startTask(new Void[0]);
		}
	}

	public final void setCamera(Device camera) {
		this.camera = camera;
	}

	public final void setGestureListener(ActionListener listener) {
		this.gestureListener = listener;
	}

	public final void setStateListener(StatusListener listener) {
		this.stateListener = listener;
	}

	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public final void onTimeout() {
		handler.sendEmptyMessage(1);
	}

	public final void sendControlCommand(int command) {
		if (playState == 3) {
			// Only one PTZ command is in flight at a time, except the stop command 100, which always
			// goes through.
			if (!commandPending || command == 100) {
				ThreadPoolManager.execute(new SendControlRunnable(this, command));
			}
		}
	}

	public final void stopStream() {
		if (playState == 2 || playState == 3) {
			ThumbnailTask task = new ThumbnailTask(this, this.context);
			task.startTask(new Void[0]);
		}
	}

	public final void setSurfaceVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			player.refresh();
			surfaceView.setVisibility(View.VISIBLE);
		} else {
			surfaceView.setVisibility(View.INVISIBLE);
		}
	}

	public final void takeSnapshot() {
		if (playState == 3) {
			SnapshotUploadTask task = new SnapshotUploadTask(this, this.context);
			task.startTask(new Void[0]);
		}
	}

	public final void toggleRecording() {
		if (playState == 3) {
			// Recording state 0 starts a file whose path MediaStorage builds from serial and
			// channel, and 2 stops it; a failed start sets 5 and reports that.
			if (recordState == 0) {
				this.currentFile = MediaStorage.createVideoPath(this.camera.getSerialNumber(), this.channel);
				if (this.camera.startRecord(this.currentFile)) {
					recordState = 2;
					setBlinkEnabled(true);
				} else {
					recordState = 5;
				}

				this.stateListener.onRecordStartStateChanged(this.channel, recordState);
			} else if (recordState == 2) {
				this.camera.stopRecord();
				recordState = 0;
				setBlinkEnabled(false);

				// Only the name after the last separator goes to the listener; for example a path
				// ending in /cam/1.mp4 gives 1.mp4.
				String name = this.currentFile.substring(1 + this.currentFile.lastIndexOf(File.separatorChar));
				this.stateListener.onRecordSaved(this.channel, name);
			}
		}
	}

	public final void toggleTalk() {
		long currentTime = System.currentTimeMillis();
		// Ignored when not in state 3, while talkState is 1 or 4, or within 2 s of the last
		// action. An ignored call still restarts the 2 s window.
		if (playState != 3 || talkState == 1 || talkState == 4 || currentTime - lastActionTime < 2000L) {
			lastActionTime = currentTime;
			return;
		}

		// talkState 0 starts talking; any other state that passed the guard, such as 2, stops it.
		if (talkState == 0) {
			StartRecordTask task = new StartRecordTask(this, this.context);
			task.startTask(new Void[0]);
		} else {
			StopRecordTask task = new StopRecordTask(this, this.context);
			task.startTask(new Void[0]);
		}

		// Stamped again after starting the task, so another toggle within 2 s is ignored.
		lastActionTime = System.currentTimeMillis();
	}

	public final int getChannel() {
		return this.channel;
	}

	public final int getState() {
		return playState;
	}

	public final int getRecordState() {
		return recordState;
	}

	public final int getTalkState() {
		return talkState;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The refresh is delayed 300 ms on a Timer thread, which replaces the last change's.
		if (player != null && playState != 0) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			refreshTimer = new Timer();
			refreshTimer.schedule(new PreviewRefreshTask(this), 300);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player, null);

		surfaceView = (SurfaceView) view.findViewById(R.id.video_surface_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		snapshotView = (ImageView) view.findViewById(R.id.snapshot_image_view);

		overlayView = view.findViewById(R.id.overlay_view);

		gestureDetector = new GestureDetector(this.context, this);
		surfaceHolder = surfaceView.getHolder();
		surfaceView.setOnTouchListener(this);

		player = new VideoRenderer(this.context, surfaceHolder);
		player.setListener(this);

		return view;
	}

	@Override
	public final void onDestroyView() {
		// Cleanup sleeps between steps, so it runs on the thread pool rather than blocking the UI
		// thread while the view is destroyed.
		Runnable cleanupRunnable = new CleanupRunnable(this);
		ThreadPoolManager.execute(cleanupRunnable);
		
		super.onDestroyView();
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		Logger.debug(this.tag, "onDown");

		long currTapTime = System.currentTimeMillis();
		// Two downs within 500 ms count as a double tap and call the action listener; resetting
		// lastTapTime to 0 keeps a third quick tap from counting again.
		if (currTapTime - lastTapTime < 500L) {
			gestureListener.onAction();
			lastTapTime = 0;
		} else {
			lastTapTime = currTapTime;
		}

		// Returning false makes onTouch report the event unhandled, so the view gets no further
		// events of this gesture.
		return touchEnabled;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.debug(this.tag, "onFling");
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		Logger.debug(this.tag, "onLongPress");
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A scroll cancels a pending double tap.
		lastTapTime = 0;
		Logger.debug(this.tag, "onScroll");
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		Logger.debug(this.tag, "onShowPress");
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		Logger.debug(this.tag, "onSingleTapUp");
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
