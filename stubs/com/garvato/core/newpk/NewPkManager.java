package com.garvato.core.newpk;

/**
 * Stand-in for the host app's new-PK manager: the PK mode that the gift panel is in. It holds
 * the mode its setter was given; {@link #reset()} (on leaving or joining a channel) puts it back
 * to the default mode.
 */
public final class NewPkManager {

    private static final NewPkManager INSTANCE = new NewPkManager();

    private final int defaultMode = 0;
    private int currentMode = defaultMode;

    private NewPkManager() {
    }

    public static NewPkManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getCurrentMode() {
        return currentMode;
    }

    public synchronized void setCurrentMode(int mode) {
        currentMode = mode;
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    /** Back to the default mode. */
    public synchronized void reset() {
        currentMode = defaultMode;
    }
}
