package com.yy.mobile.ui.plugincenter;

/**
 * Holds the plug-in centre's per-room properties. A room page calls {@link #initProperty()} before
 * its components come up, so that nothing of the room left before carries over.
 */
public final class PluginCenterManager {

    private static final PluginCenterManager INSTANCE = new PluginCenterManager();

    /**
     * This and propertyInitTime are read and written only through the synchronized methods, under
     * the instance lock.
     */
    private boolean propertyInited;
    private long propertyInitTime;

    private PluginCenterManager() {
    }

    public static PluginCenterManager getInstance() {
        return INSTANCE;
    }

    /** Sets the room properties to their start values for a new room. */
    public synchronized void initProperty() {
        // Nothing here resets the flag, so it stays true once set.
        propertyInited = true;
        // Each call restamps the time, so it is always the time of the latest room set-up.
        propertyInitTime = System.currentTimeMillis();
    }

    /** Whether a room set the properties up since the start. */
    public synchronized boolean isPropertyInited() {
        return propertyInited;
    }

    /** When the properties were last set up (ms since the epoch), 0 if never. */
    public synchronized long getPropertyInitTime() {
        return propertyInitTime;
    }
}
