package com.garvato.core.gift;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's gift-resource loader, which downloads gift animations and config
 * packages. It keeps which packages are loaded (as the host reports them) and the download task of
 * each path; the downloads themselves are the host's.
 */
public class GiftResourceLoader {

    private static final GiftResourceLoader INSTANCE = new GiftResourceLoader();

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public static GiftResourceLoader getInstance() {
        return INSTANCE;
    }

    /** Whether the package {@code fid} is loaded. */
    public boolean isLoaded(String fid) {
        return fid != null && loaded.contains(fid);
    }

    /** Stores whether the package {@code fid} is loaded. */
    public void setLoaded(String fid, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(fid);
        } else {
            loaded.remove(fid);
        }
    }

    /** The download task of {@code path} (one per path, made on first ask). */
    public Task getTask(String path) {
        Task task = tasks.get(path);
        if (task == null) {
            task = new Task(path);
            Task old = tasks.putIfAbsent(path, task);
            if (old != null) {
                task = old;
            }
        }
        return task;
    }

    /** A download of one gift resource. */
    public static class Task {
        private final String path;
        private volatile boolean cancelled;

        Task(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /** Cancels the download. */
        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
