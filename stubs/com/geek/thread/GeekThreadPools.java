/*
 * Stand-in for GeekThread (com.geek.thread), which no registry serves: the tasks run on a
 * java.util.concurrent executor.
 */
package com.geek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GeekThreadPools {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** Runs the task on a pool thread; returns the task's id. */
    public static int executeWithGeekThreadPool(Runnable runnable) {
        POOL.execute(runnable);
        return IDS.incrementAndGet();
    }

    public static int executeWithGeekThreadPool(Runnable runnable, ThreadType type, ThreadPriority priority) {
        return executeWithGeekThreadPool(() -> {
            Thread.currentThread().setPriority(priority == ThreadPriority.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
            try {
                runnable.run();
            } finally {
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            }
        });
    }
}
