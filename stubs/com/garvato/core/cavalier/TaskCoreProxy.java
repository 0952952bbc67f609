package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskCoreProxy.
 */
public class TaskCoreProxy {

    public boolean cancelTask() {
        return false;
    }

    private static final TaskCoreProxy INSTANCE = new TaskCoreProxy();

    public static TaskCoreProxy getInstance() {
        return INSTANCE;
    }
}
