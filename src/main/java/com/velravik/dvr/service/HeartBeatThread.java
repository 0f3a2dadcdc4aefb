package com.velravik.dvr.service;

import android.content.Intent;

import com.velravik.dvr.util.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 心跳包发送线程
 * 
 */
final class HeartBeatThread extends Thread {
	final HeartBeatService service;

	HeartBeatThread(HeartBeatService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The packet is built only once per socket, so later session or token changes are not picked
		// up until the fields are reset.
		if (service.socket == null) {
			try {
				service.socket = new DatagramSocket();
				service.address = InetAddress.getByName("http://pushsvr.example".replace("http://", ""));

				String pushToken = service.app.getPushToken();
				String username = service.app.getSession().getUsername();

				// Fixed layout: username at 0, pushToken at 30, a 4-byte field at 62, timestamp text
				// at 66; longer strings overwrite the next field.
				byte[] data = new byte[1024];

				// username
				byte[] tmp = username.getBytes();
				System.arraycopy(tmp, 0, data, 0, tmp.length);

				// pushToken
				tmp = pushToken.getBytes();
				System.arraycopy(tmp, 0, data, 30, tmp.length);

				// fixed 4-byte field (0x3e8, little-endian)
				tmp = new byte[] { (byte) 0xe8, 0x03, 0x00, 0x00 };
				// 0xe8,0x03,0,0 read little-endian is 0x3e8, which is 1000.
				System.arraycopy(tmp, 0, data, 62, tmp.length);

				// time stamp
				tmp = (System.currentTimeMillis() + "").getBytes();
				System.arraycopy(tmp, 0, data, 66, tmp.length);

				// trim the buffer to the used length
				tmp = new byte[66 + tmp.length];
				System.arraycopy(data, 0, tmp, 0, tmp.length);

				service.packet = new DatagramPacket(tmp, tmp.length, service.address, 8886);
			} catch (Exception e) {
				e.printStackTrace();
				// Without a packet there is nothing to send: the thread ends, and a later start
				// command tries again.
				service.running = false;
			}
		}

		int count = 0;
		while (service.running) {
			try {
				service.socket.send(service.packet);
				Logger.debug(HeartBeatService.TAG, "HeartBeat ---> " + count);
				// Broadcasts on counts 0, 4, 8 and so on, once every four heartbeats, about every
				// 64 seconds.
				if (count % 4 == 0) {
					Intent intent = new Intent("com.huawei.android.push.intent.REFRESH_PUSH_CHANNEL");
					// Stopped apps also receive it.
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					service.app.sendBroadcast(intent);
				}
			} catch (Exception e) {
			}
			// A failed send still waits; an interrupt cuts the wait short.
			try {
				sleep(16000);
			} catch (InterruptedException e) {
			}
			count++;
		}

		if (service.socket != null) {
			service.socket.close();
		}
		service.address = null;
		service.packet = null;
		service.socket = null;
		service.heartBeatThread = null;
	}
}
