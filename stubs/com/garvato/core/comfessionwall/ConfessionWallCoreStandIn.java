package com.garvato.core.comfessionwall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's confession wall core implementation: keeps the enabled state the
 * plug-in gives it and records the report requests it is asked to send. It posts nothing by
 * itself; the wall's data reaches the plug-in only when the host (or a test) posts a
 * {@link ConfessionWallBean}.
 */
public class ConfessionWallCoreStandIn implements ConfessionWallCore {
    private volatile boolean enabled;
    private volatile boolean initialized;
    /** The callers of each report request, in order. */
    public final List<String> reportInitCalls = new CopyOnWriteArrayList<>();

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        initialized = true;
    }

    /** Whether the plug-in has the wall's broadcasts turned on. */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void reportInit(String from) {
        reportInitCalls.add(from);
    }
}
