package com.velravik.dvr;

import spider.szc.JNI;

/**
 * Loads the native p2p client and starts its network layer.
 */
public final class P2pLoader {
    public static boolean loaded = false;
    public static int threadPoolSize = 5;
    public static int pageSize = 8;
    /** How many devices of the list connect at once when it is shown (the SD-card list's burst). */
    public static int connectLimit = pageSize * 2;

    /**
     * Must run before any JNI call, or those calls fail to link.
     */
    public static void loadNativeLibrary() {
        System.loadLibrary("p2pclt");
    }

    public static void initNetwork() {
        JNI.init("ss1.relay.example", "");
        // Set only after init returns, so loaded means the network was initialised.
        P2pLoader.loaded = true;
    }
}
