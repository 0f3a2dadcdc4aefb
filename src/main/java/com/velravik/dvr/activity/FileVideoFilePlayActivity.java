/*
 * Plays one recorded file on a SurfaceView, with play, pause, stop, seek and speed controls. The
 * RecordFile comes from appState under "file", and a PlaybackSurface is built on the surface
 * holder and the seek bar. onCreate shows an error dialog and returns if the duration is negative;
 * otherwise it sizes the seek bar to the length in milliseconds and starts playing. An int state
 * (playing, paused or stopped) decides whether play opens the file or resumes, whether a finished
 * drag seeks, and whether leaving must stop playback. The back button and the back key both need a
 * second press within two seconds to leave.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.RecordFile;
import com.velravik.dvr.adapter.PlaybackSurface;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.ToastUtils;

public class FileVideoFilePlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * State codes stored in state; they are only compared for equality, so the three values just
	 * have to differ.
	 */
	private final int STATE_PLAYING = 10;
	private final int STATE_PAUSED = 11;
	final int STATE_STOPPED = 12;

	private SurfaceView surfaceView;
	private View topBar;
	private View bottomBar;
	private View loadingView;
	private View speedButtonView;

	private TextView elapsedTimeView;
	private TextView currentTimeView;
	private TextView totalTimeView;
	TextView statusView;

	//按钮
	private Button playButton;
	private Button pauseButton;
	private Button stopButton;
	private ImageButton backButton;

	private SeekBar seekBar;


	/**
	 * Seek bar position captured when a drag begins, and restored if the drag ends while not
	 * playing.
	 */
	private int seekProgress;
	
	RecordFile recordFile;
	
	/**
	 * Starts stopped so that the first play() opens the file from its path instead of resuming.
	 */
	int state = STATE_STOPPED;
	/**
	 * Speed index handed to the record each time playback is started from stopped.
	 */
	int playbackRate = 0;
	
	private PlaybackSurface player;
	private SurfaceHolder holder;
	
	/**
	 * Time of the last press that showed the hint; it is 0 until then, so the first press always
	 * shows the hint.
	 */
	private long lastBackPressTime;


	/**
	 * Truncates to whole seconds and prints minutes and seconds, each at least two digits.
	 * Example: 125999 ms is 125 s, shown as "02:05". Minutes are not folded into hours, so 3725000
	 * ms shows "62:05".
	 */
	private static String formatTime(long millis) {
		int seconds = (int)(millis / 1000L);
		int m = seconds / 60;
		int s = seconds % 60;
		
		return String.format("%1$02d", m) + ":" + String.format("%1$02d", s);
	}
	
	/**
	 * The buttons are set for the playing state before the file is opened.
	 */
	private void play() {
		playButton.setEnabled(false);
		pauseButton.setEnabled(true);
		stopButton.setEnabled(true);

		// Only a stopped file is opened from its path; from paused, the record resumes where it
		// left off.
		if (state == STATE_STOPPED) {
			if (!recordFile.play(recordFile.getPath(), player)) {
				showErrorDialog();
			} else {
				player.setPaused(false);
				// playbackRate is the chosen speed index and is 0 unless set from outside
				// this class.
				recordFile.setPlaybackRate(playbackRate);
			}
		} else {
			recordFile.resume();
		}
		state = STATE_PLAYING;
	}
	
	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(2131361800);
		builder.setMessage(2131362013);
		builder.setCancelable(false);
		builder.setInverseBackgroundForced(false);

		builder.setPositiveButton(2131361797, new FinishDialogClickListener(this)).show();
	}
	
	/**
	 * A press more than 2000 ms after the last recorded one only shows the hint and records the
	 * time; a press within 2000 ms leaves. Example: presses at 10000 and 11500 ms exit, while
	 * presses at 10000 and 12500 ms show the hint twice.
	 */
	private void exitOnDoubleBack() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime > 2000L) {
			ToastUtils.showToastResId(2131362012);
			lastBackPressTime = currentTime;
		} else {
			// Playback, playing or paused, is stopped before finishing; a stopped file has none.
			if (state != STATE_STOPPED) {
				player.setPaused(true);
				recordFile.stop();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == playButton) {
			play();
		} else if (v == pauseButton) {
			// Pausing keeps stop enabled, and the next play() resumes rather than reopening the
			// file.
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(true);
			recordFile.pause();
			state = STATE_PAUSED;
		} else if (v == stopButton) {
			// After stop the next play() reopens the file from its path. The time label, seek bar
			// and surface are reset, and both bars are shown.
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			recordFile.stop();
			player.setPaused(true);
			state = STATE_STOPPED;
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			currentTimeView.setText("00:00");
			seekBar.setProgress(0);
			player.clearSurface();
		} else if (v == speedButtonView) {
			// Names are listed in index order, and the listener receives this activity together
			// with the same array.
			String[] speedNames = { "1x", "2x", "4x", "8x"};
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(2131362017);
			builder.setItems(speedNames, new SpeedOptionClickListener(this, speedNames));
			builder.show();
		} else if (v == backButton) {
			exitOnDoubleBack();
		} else if (v == surfaceView) {
			// A tap on the video hides the bars only while playing with the bottom bar shown;
			// every other case shows both bars, so they can't be hidden while paused or stopped.
			if (state != STATE_PLAYING || !bottomBar.isShown()) {
				topBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				topBar.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible, so the display timeout does not blank
		// the video.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(2130903054);

		surfaceView = (SurfaceView)findViewById(R.id.surface_view);
        topBar = findViewById(R.id.bar_top);
        bottomBar = findViewById(R.id.bar_bottom);
        loadingView = findViewById(R.id.loadView);
        speedButtonView = findViewById(R.id.speed);

        elapsedTimeView = (TextView)findViewById(R.id.elapsed_time);
        currentTimeView = (TextView)findViewById(R.id.current_time);
        totalTimeView = (TextView)findViewById(R.id.total_time);
        statusView = (TextView)findViewById(R.id.status_view);

		playButton = (Button)findViewById(R.id.play);
		pauseButton = (Button)findViewById(R.id.pause);
		stopButton = (Button)findViewById(R.id.stop);
        backButton = (ImageButton)findViewById(2131296354);

        seekBar = (SeekBar)findViewById(R.id.seekbar);

		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);

		speedButtonView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);

		// Must have been put by the list screen; if it is missing, the duration check below
		// throws.
		recordFile = (RecordFile)appState.fetch("file", true);

		holder = surfaceView.getHolder();
		
		player = new PlaybackSurface(context, holder, seekBar);
		
		// A negative duration is treated as unplayable; returning skips play() and leaves the seek
		// bar maximum unset.
		if (recordFile.getDuration() < 0) {
			showErrorDialog();
			return;
		} else {
			// The seek bar works in milliseconds, so its progress goes straight to formatTime and
			// seekTo.
			int total = recordFile.getDurationMs();
			seekBar.setMax(total);
			totalTimeView.setText(formatTime(total));
		}
		play();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOnDoubleBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		currentTimeView.setText(formatTime(progress));
		Logger.debug(TAG, "max:" + seekBar.getMax() + " progress:" + progress + " fromUser:" + fromUser);
		// Only the end of playback is handled: a change not made by the user, while playing, with
		// progress at the maximum. Example: with max 60000, the player reaching 60000 stops
		// playback, but a user drag to 60000 does not.
		if (fromUser || state != STATE_PLAYING || progress < seekBar.getMax()) {
			return;
		}

		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);

		// Marking stopped makes the next play() reopen the file, while the time and seek bar stay
		// at the end.
		state = STATE_STOPPED;

		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		recordFile.stop();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seekProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking happens only while playing; otherwise the bar snaps back to where the drag
		// began, so a paused or stopped file can't be moved.
		if (state == STATE_PLAYING) {
			recordFile.seekTo(seekBar.getProgress());
		} else {
			this.seekBar.setProgress(seekProgress);
		}
	}
}
