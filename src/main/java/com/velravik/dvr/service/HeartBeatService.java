package com.velravik.dvr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velravik.dvr.App;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Runs the heartbeat thread while a push token is set; the thread owns the socket and packet
 * fields and clears them when it stops.
 */
public class HeartBeatService extends Service {
	public static final String TAG = HeartBeatService.class.getSimpleName();

	App app = App.getInstance();

	DatagramSocket socket;

	InetAddress address;

	DatagramPacket packet;

	volatile boolean running = false;

	Thread heartBeatThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Clearing the flag ends the send loop; the interrupt cuts short the 16-second sleep so
		// the loop sees it sooner. There is no thread before the first start, nor after one has ended.
		running = false;
		Thread thread = heartBeatThread;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A Thread can be started only once, so each start while not running starts a new one; the
		// flag is set here so that a second start command does not start it again.
		if (!running && intent != null && !TextUtils.isEmpty(app.getPushToken())) {
			running = true;
			heartBeatThread = new HeartBeatThread(this);
			heartBeatThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
