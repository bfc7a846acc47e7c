/*
 * Runs background tasks on one process-wide pool of five threads, either at once or after a delay.
 * Every caller shares the pool, so a long task holds one of the five threads from the others.
 */
package com.aiming.mdt.sdk.shell;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The one pool the SDK's network, file and timer work runs on.
 */
public class LoadExecutor {
    /**
     * Built when the class loads and never shut down; every thread carries the same name.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so the pool never keeps the process alive.
            Thread thread = new Thread(runnable, "LoadExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void schedule(Runnable runnable, long delay, TimeUnit unit) {
        executor.schedule(runnable, delay, unit);
    }
}
