package com.garvato.core.im;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host app's IM task id source: hands out increasing ids to tag requests with.
 */
public final class TaskIDUtil {

    private static final TaskIDUtil INSTANCE = new TaskIDUtil();

    private final AtomicLong next = new AtomicLong();

    private TaskIDUtil() {
    }

    public static TaskIDUtil getInstance() {
        return INSTANCE;
    }

    /** A new id, one more than the last one handed out. */
    public long getTaskId() {
        return next.incrementAndGet();
    }
}
