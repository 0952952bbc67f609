package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the host app's task executor: background tasks on a small thread pool (optionally
 * delayed, removable until they start) and posts to the main thread.
 */
public final class YYTaskExecutor {

    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YYTaskExecutor-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static final Map<Runnable, ScheduledFuture<?>> PENDING = new ConcurrentHashMap<>();
    private static volatile Handler mainHandler;

    private YYTaskExecutor() {
    }

    private static Handler main() {
        if (mainHandler == null) {
            synchronized (YYTaskExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /** Runs the task in the background. */
    public static void execute(Runnable task) {
        execute(task, 0);
    }

    /** Runs the task in the background after {@code delayMillis}. */
    public static void execute(final Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                PENDING.remove(task);
                task.run();
            }
        };
        PENDING.put(task, POOL.schedule(wrapper, Math.max(0, delayMillis), TimeUnit.MILLISECONDS));
    }

    /** Removes a background task that has not started yet. */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        ScheduledFuture<?> future = PENDING.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    public static void postToMainThread(Runnable task) {
        if (task != null) {
            main().post(task);
        }
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            main().postDelayed(task, delayMillis);
        }
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        if (task != null) {
            main().removeCallbacks(task);
        }
    }
}
