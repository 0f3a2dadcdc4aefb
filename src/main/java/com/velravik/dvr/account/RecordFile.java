/*
 * Reads a recording's name and duration from fixed offsets in its file header when constructed,
 * then drives playback through JNI with the handle that play stores. stop, pause, resume, seekTo
 * and setPlaybackRate all reuse that handle, so play has to run first; before it they pass 0.
 */
package com.velravik.dvr.account;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;

import com.velravik.dvr.util.Logger;
import spider.szc.ColorArray;
import spider.szc.JNI;

public class RecordFile implements Serializable {

	private final String TAG = RecordFile.class.getSimpleName();

	private String path;
	private int duration;
	private int playHandle;
	private String recordName;

	public RecordFile(String path) {
		this.path = path;
		// -1 marks an unknown duration; it stays -1 when reading fails or the stop time is earlier
		// than the start.
		this.duration = -1;
		try (RandomAccessFile raf = new RandomAccessFile(new File(path), "r")) {
			byte[] bs = new byte[32];

			// zero-terminated record name at offset 48
			raf.seek(48);
			raf.read(bs);
			int i = 0;
			// Bytes before the first zero, at most 32, form the name, decoded with the platform
			// default charset.
			while (i < bs.length && bs[i] != 0)
				i++;
			recordName = new String(bs, 0, i);

			// little-endian start and stop times at offset 116
			raf.seek(116);
			// readInt is big-endian, so each value is byte-swapped; stored bytes 10 00 00 00 read
			// as 0x10000000 and become 16.
			int start = swapEndian(raf.readInt());
			int stop = swapEndian(raf.readInt());

			if (stop >= start)
				this.duration = stop - start;
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Reverses the four bytes, e.g. 0x11223344 becomes 0x44332211.
	 */
	private static final int swapEndian(int i) {
		return i >>> 24 | i >>> 8 & 0xff00 | i << 8 & 0xff0000 | i << 24;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getFileName() {
		return this.path.substring(this.path.lastIndexOf(File.separatorChar) + 1);
	}

	public final int getDuration() {
		// Accepts 0 to 2592000 seconds, which is 30 days; anything else, including the -1 default,
		// reports -1.
		return this.duration >= 0 && this.duration <= 3600 * 24 * 30 ? this.duration : -1;
	}

	public final int getDurationMs() {
		// Applies no range check, so an unknown duration gives -1000.
		return this.duration * 1000;
	}

	public final boolean play(String filePath, ColorArray colors) {
		// Only a positive handle counts as started; the file index is always 0.
		this.playHandle = JNI.startPlayFile(0, filePath, colors);
		Logger.debug(TAG, "playFileVideo:" + filePath + " ret:" + playHandle);
		return this.playHandle > 0;
	}

	public final void stop() {
		Logger.debug(TAG, "stopPlayFileVideo");
		JNI.stopPlayFile(playHandle);
	}

	public final void pause() {
		Logger.debug(TAG, "pausePlayFileVideo");
		JNI.pausePlayFile(playHandle);
	}

	public final void resume() {
		Logger.debug(TAG, "continuePlayFileVideo");
		JNI.continuePlayFile(playHandle);
	}

	public final void seekTo(int time) {
		Logger.debug(TAG, "seekFilePlayback milliseconds:" + time);
		JNI.seekPlayback(playHandle, time);
	}

	public final void setPlaybackRate(int playbackRatePercent) {
		Logger.debug(TAG, "setFileVideoPlaybackRate rate:" + playbackRatePercent);
		JNI.setPlaybackRate(playHandle, playbackRatePercent);
	}

}
