/*
 * Runs tasks on one shared cached pool, which reuses idle threads and otherwise starts new ones
 * with no upper limit.
 */
package com.nortarex.app.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** Runs the task on a background thread. */
    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
