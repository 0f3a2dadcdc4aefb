package com.velravik.dvr.zxing.decoding;

/**
 * Decodes one preview frame off the UI thread; the handler hears of the result.
 */
final class DecodeRunnable implements Runnable {
    final CaptureActivityHandler handler;
    private final byte[] data;
    private final int width;
    private final int height;

    DecodeRunnable(CaptureActivityHandler handler, byte[] data, int width, int height) {
        this.handler = handler;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Runs on a pool thread and uses the handler's single reader, which is shared across
        // frames.
        handler.decode(data, width, height);
    }
}
