/*
 * Plays the recording at the "url" extra through a MediaPlayer drawn on a SurfaceView, with play,
 * pause and stop buttons, a seek bar, a time label and a buffering overlay. playState drives the
 * flow. surfaceCreated calls startPlayback, which in idle builds and prepares a player that
 * onPrepared starts, and surfaceDestroyed pauses it. A Timer task runs every 100 ms while playing
 * and is cancelled when playback pauses, stops or the screen closes. Stop only rewinds and pauses;
 * the player is released on leaving, by a double back press or in onDestroy. Errors other than
 * extra 200 put the screen in error state and show a dialog.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.ToastUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放云存储中的录像文件
 */
public class CloudStoreFilePlayActivity extends BaseActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private ImageButton backButton;
	private Button playButton;
	private Button pauseButton;
	private Button stopButton;
	private View topBar;
	private View bottomBar;
	private SurfaceView surfaceView;
	private View bufferingView;
	private TextView bufferingText;
	SeekBar seekBar;
	TextView currentTimeView;
	private TextView durationView;
	private TextView nameView;
	private TimerTask progressTask;
	private Timer progressTimer;

	MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	
	/**
	 * playState holds one of these five values. Stopped is set only on the way out, by the double
	 * back press or onDestroy.
	 */
	private final int idleState = 0;
	private final int playingState = 1;
	private final int pausedState = 2;
	private final int errorState = 3;
	private final int stoppedState = 4;
	
	private int playState = idleState;
	
	private String videoUrl;
	private String videoName;

	/**
	 * Starts at zero, so the first back press always falls into the reminder branch.
	 */
	private long lastBackPressTime;

	/**
	 * A new Timer is built each time because a cancelled java.util.Timer cannot take new tasks.
	 * The task first runs after 100 ms, then every 100 ms.
	 */
	private void startProgressTimer() {
		this.progressTimer = new Timer();
		this.progressTask = new ProgressTimerTask(this);
		this.progressTimer.scheduleAtFixedRate(this.progressTask, 100, 100);
	}

	static String formatTime(int time) {
		// Milliseconds are truncated to whole seconds, and minutes are not capped: 125400 gives 2
		// minutes 5 seconds, "02:05", and 3725000 gives "62:05".
		int seconds = time / 1000;
		int m = seconds / 60;
		int s = seconds % 60;
		return String.format("%1$02d:%2$02d", m, s);
	}

	final void stopProgressTimer() {
		// The null checks cover a call made before any timer was started. Both cancels may be
		// repeated without effect, so stop and pause can each call this.
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
		}
		if (this.progressTask != null) {
			this.progressTask.cancel();
		}
	}
	
	private void handleBack() {
		long now = System.currentTimeMillis();
		// Two presses within 2000 ms exit. A press at 10000 followed by one at 11500 closes the
		// screen, while a second press at 12500 would show the bars and the reminder again and
		// restart the window. Setting stopped first keeps onDestroy from releasing the player
		// again and keeps surfaceDestroyed from pausing it.
		if (now - lastBackPressTime < 2000) {
			playState = stoppedState;
			stopProgressTimer();
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.finish();
		} else {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			ToastUtils.showToastResId(
					R.string.cloudstore_play_press_back_twice);
			lastBackPressTime = now;
		}
	}

	private void startPlayback() {
		// The buttons switch before the player is touched, so they show the playing layout even
		// while a new player is still preparing.
		this.playButton.setEnabled(false);
		this.pauseButton.setEnabled(true);
		this.stopButton.setEnabled(true);		
		// In idle state a new player is built and prepared asynchronously, and playback and the
		// timer start only in onPrepared. If setup throws, the exception is only printed and the
		// state stays idle, so the next play tap builds a new player; a player built earlier and
		// still preparing is released first. In any other state the existing player resumes on the
		// current holder, which may have been recreated.
		if(playState == idleState){
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();				
				mediaPlayer.setDataSource(this.videoUrl);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setLooping(false);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnSeekCompleteListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnInfoListener(this);				
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			this.mediaPlayer.setDisplay(this.surfaceHolder);
			this.startProgressTimer();
			this.mediaPlayer.start();
			this.playState = playingState;
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	private void pausePlayback() {
		this.playButton.setEnabled(true);
		this.pauseButton.setEnabled(false);
		this.stopButton.setEnabled(true);
		if(playState == playingState){
			this.stopProgressTimer();
			mediaPlayer.pause();
			this.playState = pausedState;
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	private void stopPlayback() {
		this.playButton.setEnabled(true);
		this.pauseButton.setEnabled(false);
		this.stopButton.setEnabled(false);
		// Stop pauses and seeks to 0 instead of stopping the player. The player stays prepared, so
		// the next play tap resumes from the start through startPlayback's non-idle branch without
		// a new prepare. The state becomes paused, not stopped.
		if(this.playState == playingState
				|| playState == pausedState){
			this.stopProgressTimer();
			mediaPlayer.pause();
			this.currentTimeView.setText("00:00");
			this.seekBar.setProgress(0);
			this.mediaPlayer.seekTo(0);
			this.playState = pausedState;
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// At 100 percent the overlay hides. Below that, the caching text is filled with the
		// percent, so 42 shows the caching message with 42.
		if(percent >= 100){			
			bufferingView.setVisibility(View.GONE);
		}else{
			bufferingView.setVisibility(View.VISIBLE);
			String cachingText = String.format(
					this.getString(R.string.cloudstore_play_caching),percent);
			this.bufferingText.setText(cachingText);
			Logger.debug(TAG, "onBufferingUpdate percent:" + percent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			handleBack();
		}else if(v == this.playButton){
			startPlayback();
		} else if (v == this.pauseButton) {
			pausePlayback();
		} else if (v == this.stopButton) {
			stopPlayback();
		} else if (v == this.surfaceView) {
			// Tapping the video toggles both bars only while playing. In other states they stay
			// shown, since every control action makes them visible.
			if(this.playState == playingState){
				if(this.topBar.isShown()){
					this.topBar.setVisibility(View.GONE);
					this.bottomBar.setVisibility(View.GONE);
				}else{
					this.topBar.setVisibility(View.VISIBLE);
					this.bottomBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	/**
	 * 播放结束，重置播放
	 */
	public void onCompletion(MediaPlayer mp) {
		Logger.debug(TAG, "onCompletion");
		// Completion arrives while playing, so stopPlayback rewinds to the start and leaves the
		// state paused.
		this.stopPlayback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudstore_play);

		this.surfaceView = (SurfaceView) this
				.findViewById(R.id.cloudstore_play_srfc_view);
		this.seekBar = (SeekBar) this.findViewById(R.id.cloudStore_play_progress_seekbar);
		this.bottomBar = this.findViewById(R.id.cloudStore_play_bottom_bar);
		this.bufferingView = this.findViewById(R.id.cloudstore_play_cache_menu);
		this.topBar = this.findViewById(R.id.cloudstore_play_top_bar);
		this.nameView = (TextView)this.findViewById(R.id.cloudstore_play_title_text);
		this.currentTimeView = (TextView)this.findViewById(R.id.cloudstore_play_time_current);
		this.durationView = (TextView)this.findViewById(R.id.cloudStore_play_time_total);
		this.bufferingText = (TextView)this.findViewById(R.id.cloudstore_play_cache_text);
		this.backButton = (ImageButton) this
				.findViewById(R.id.cloudstore_play_ctop_back_button);
		this.playButton = (Button) this
				.findViewById(R.id.cloudStore_play_btn_play);
		this.pauseButton = (Button) this
				.findViewById(R.id.cloudStore_play_btn_pause);
		this.stopButton = (Button) this
				.findViewById(R.id.cloudStore_play_btn_stop);
		this.backButton.setOnClickListener(this);
		this.playButton.setOnClickListener(this);
		this.pauseButton.setOnClickListener(this);
		this.stopButton.setOnClickListener(this);
		this.surfaceView.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		this.videoUrl = intent.getStringExtra("url");
		this.videoName = intent.getStringExtra("name");
		this.nameView.setText(videoName);
		
		// Playback does not start here; it waits for surfaceCreated on this holder. The
		// push-buffer type is set only below API 14.
		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.setKeepScreenOn(true);
		this.surfaceHolder.addCallback(this);
		if (Build.VERSION.SDK_INT < 14) {
			this.surfaceHolder
					.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	/**
	 * 播放异常
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG, "onError what:" + what + " extra:" + extra);
		// Extra 200 only shows a timeout toast and leaves the state and player as they are. Any
		// other value sets error state, which stops surfaceCreated from restarting playback. It
		// maps -110, -1004, -1010 and -1007 to their messages, and anything else to the
		// unknown-error text. The dialog cannot be cancelled, so only OK, handled by
		// StopPlaybackListener, closes it. Returning true marks the error handled, so MediaPlayer
		// does not go on to call onCompletion.
		if(extra == 200){
			ToastUtils.showToastResId(R.string.http_timeout);
		}else{
			this.playState = errorState;
			int message = R.string.play_unknown_error;
			if(extra == -110){
				message = R.string.play_timeout_error;
			}else if(extra == -1004){
				message = R.string.play_inavlid_url;
			}else if(extra == -1010 || extra == -1007){
				message = R.string.play_invalid_stream_error;
			}
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
			dialogBuilder.setTitle(R.string.tips_error);
			dialogBuilder.setMessage(message);
			dialogBuilder.setPositiveButton(R.string.ok,
					new StopPlaybackListener(this));
			dialogBuilder.setCancelable(false);
			dialogBuilder.setInverseBackgroundForced(false);
			dialogBuilder.show();
		}
		return true;
	}

	@Override
	/**
	 * 缓存信息
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG, "onInfo what:" + what + " extra:" + extra);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			this.bufferingText.setText(R.string.cloudstore_play_buffering);
			this.bufferingView.setVisibility(View.VISIBLE);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			this.bufferingView.setVisibility(View.GONE);
		}
		// Returning true reports every info code as handled; only buffering start and end change
		// the overlay.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed here, so the system never finishes the screen directly; handleBack
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	/**
	 * 缓存结束，开始播放
	 */
	public void onPrepared(MediaPlayer mp) {
		int duration = this.mediaPlayer.getDuration();
		// The seek bar's maximum is the duration in milliseconds, so its progress is a position in
		// ms that formatTime and seekTo take directly. Its listener is attached only now, once a
		// duration exists.
		this.seekBar.setMax(duration);
		this.seekBar.setOnSeekBarChangeListener(this);
		String durationText = formatTime(duration);
		this.durationView.setText(durationText);

		this.startProgressTimer();
		this.playState = playingState;
		this.mediaPlayer.start();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags update the time label here; progress changes made from code are filtered out
		// by this check.
		if(fromUser){
			String currentTimeText = formatTime(progress);
			this.currentTimeView.setText(currentTimeText);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.debug(TAG, "onSeekComplete");
		this.bufferingView.setVisibility(View.GONE);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking happens once on release rather than during the drag. The overlay stays up until
		// onSeekComplete hides it.
		this.bufferingText.setText(R.string.cloudstore_play_buffering);
		this.bufferingView.setVisibility(View.VISIBLE);
		this.mediaPlayer.seekTo(seekBar.getProgress());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.debug(TAG, "surfaceChanged");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug(TAG, "surfaceCreated");
		// On first creation the state is idle, so the player is built. After the surface is
		// destroyed and recreated, the state is paused, so playback resumes even if the user had
		// paused it.
		if(this.playState != errorState
				&& this.playState != stoppedState){
			this.startPlayback();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug(TAG, "surfaceDestroyed");
		// Idle is skipped because playback has not started yet, and error and stopped need no
		// pause.
		if(this.playState != errorState
				&& this.playState != stoppedState
				&& this.playState != idleState){
			this.pausePlayback();
		}
	}

	@Override
	protected void onDestroy() {
		// A screen closed other than by the double back press releases its player here.
		if (playState != stoppedState && mediaPlayer != null) {
			playState = stoppedState;
			stopProgressTimer();
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
