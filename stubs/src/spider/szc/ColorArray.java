/*
 * Stand-in for the camera SDK (libp2pclt.so): the callback interface through which the SDK hands
 * decoded frames, audio and playback progress to the app. Written from the app's implementers
 * (VideoRenderer, PlaybackSurface, FileVideoFrameRenderer); see JNI.java.
 */
package spider.szc;

public interface ColorArray {
    /** The frame buffer: RGB565, two pixels per int, pixel 2k in the low half of int k. */
    int[] getColorBuffer();

    /** Called before the first frame and whenever the picture size changes. */
    boolean dimensionChanged(int width, int height);

    /** The buffer holds a new frame. */
    void frameReady();

    /** Buffer for 8 kHz 16-bit mono PCM; null means the receiver takes no audio. */
    byte[] allocateAudioBuffer();

    /** The first length bytes of the audio buffer hold new samples. */
    void audioReady(int length);

    /** Playback position: max is the length, progress the position (ms for files, s for SD-card records). */
    void onProgress(int max, int progress);
}
