/*
 * Holds one shared fixed-size thread pool sized from the CPU count, and publishes that size in
 * P2pLoader.threadPoolSize. init must run before execute or getExecutor give a usable pool.
 * shutdown sets the executor back to null, so execute throws until init runs again.
 */
package com.velravik.dvr.util;

import com.velravik.dvr.P2pLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public final static String TAG = ThreadPoolManager.class.getSimpleName();
    private static ExecutorService executor;
    /**
     * Used only for the debug log.
     */
    private static int taskCount;// thread task count

    public static void init() {
        int cpuCount = CpuUtils.getCpuCount();
        // CpuUtils falls back to 1 on error, so a count of 1 or less is rechecked against the
        // runtime's processor count.
        if ( cpuCount <= 1 ) {
            cpuCount = Runtime.getRuntime().availableProcessors();
        }
        // Fewer cores get more threads per core: 4 cores give 12, 2 give 8, 1 gives 5. The same
        // number also sets P2pLoader.threadPoolSize.
        if ( cpuCount >= 3 ) {
            P2pLoader.threadPoolSize = cpuCount * 3;
        } else if ( cpuCount == 2 ) {
            P2pLoader.threadPoolSize = cpuCount * 4;
        } else {
            P2pLoader.threadPoolSize = cpuCount * 5;
        }
        executor = Executors.newFixedThreadPool( P2pLoader.threadPoolSize );
        taskCount = 0;
        Logger.debug( TAG, "Init ThreadPool size:" + P2pLoader.threadPoolSize );
    }

    public static void execute( Runnable task ) {
        Logger.debug( TAG, "Task count:" + taskCount++ );
        executor.execute( task );
    }

    public static void shutdown() {
        executor.shutdown();
        executor = null;
        Logger.debug( TAG, "Uninit ThreadPool" );
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
