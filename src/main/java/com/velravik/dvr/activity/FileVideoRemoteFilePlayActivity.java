package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

import spider.szc.JNI;

/**
 * Plays one SD-card record of a camera (appState "record" and "sn"): play, pause, seek, speed,
 * and stop on leaving. The seek bar and progress label count seconds.
 */
public class FileVideoRemoteFilePlayActivity extends BaseActivity implements View.OnClickListener {
	Device device;
	JNI.SDCardRecord record;
	FileVideoFrameRenderer renderer;
	/** The drawing target of the renderer. */
	SurfaceHolder surfaceHolder;
	int viewWidth;
	int viewHeight;

	View loadingView;
	Button playButton;
	Button pauseButton;
	TextView speedView;
	SeekBar progressBar;
	TextView progressText;

	private Button backButton;
	private View speedButton;
	private ProgressDialog connectingDialog;
	/** Set once playback was started, so a later surface change does not start it again. */
	private boolean started;
	/** Set when the end is reached, so play starts the record again instead of resuming it. */
	private boolean ended;

	/** Seconds as "mm:ss". */
	static String formatProgress(int seconds) {
		// 125 gives "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
		return String.format("%1$02d:%2$02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_remote_file_play);

		record = (JNI.SDCardRecord) appState.fetch("record", true);
		device = deviceManager.getDeviceBySn((String) appState.fetch("sn", true));

		surfaceHolder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		loadingView = findViewById(R.id.loadView);
		playButton = (Button) findViewById(R.id.play);
		pauseButton = (Button) findViewById(R.id.pause);
		speedView = (TextView) findViewById(R.id.status_view);
		speedButton = findViewById(R.id.speed);
		progressBar = (SeekBar) findViewById(R.id.seekbar);
		progressText = (TextView) findViewById(R.id.current_time);
		backButton = (Button) findViewById(R.id.back);

		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		speedButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The bar's maximum is the record length, so bar progress is an offset in seconds.
		progressBar.setMax(record.timeLen);
		progressBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));
		((TextView) findViewById(R.id.total_time)).setText(formatProgress(record.timeLen));

		// Not cancelable, so the user waits until dismissLoading.
		connectingDialog = ProgressDialog.show(context, null, getString(R.string.progress_loading), true, false);
		// Playback waits for the surface callback; see onSurfaceChanged.
		surfaceHolder.addCallback(new PlaySurfaceCallback(this));
	}

	/** Playback starts once the surface size is known, so the first frame is fitted to it. */
	final void onSurfaceChanged() {
		if (!started) {
			started = true;
			new PlayTask(this).execute();
		}
	}

	final void dismissLoading() {
		connectingDialog.dismiss();
	}

	final void onPlaybackEnd() {
		ended = true;
		// Play is enabled and pause disabled, as for a stopped player.
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v == playButton) {
			if (ended) {
				// Cleared first, so the next tap after this restart resumes instead of restarting.
				ended = false;
				new PlayTask(this).execute();
			} else {
				new ReplayTask(this).execute();
			}
		} else if (v == pauseButton) {
			new PauseTask(this).execute();
		} else if (v == speedButton) {
			String[] speeds = { "1x", "2x", "4x", "8x" };
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.file_play_speed_title);
			// The listener gets the same array, so the chosen index maps to its label.
			builder.setItems(speeds, new PlaybackSpeedClickListener(this, speeds));
			builder.show();
		} else if (v == backButton) {
			new StopPlaybackTask(this).execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new StopPlaybackTask(this).execute();
			// Consuming the key keeps the system from finishing the screen; StopPlaybackTask
			// handles leaving.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
