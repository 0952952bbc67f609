package com.garvato.core.flowmanagement.util;

import com.yy.android.sniper.api.event.EventCompat;

/**
 * Stand-in for the host app's base of objects that receive bus events between {@link #init()}
 * and {@link #unInit()}: init binds the subclass's events ({@link #onEventBind()}), unInit
 * unbinds them.
 */
public abstract class BaseBusEventReceiver implements EventCompat {

    private boolean initialized;

    /** Starts receiving events; a second call before {@link #unInit()} does nothing. */
    public void init() {
        if (!initialized) {
            initialized = true;
            onEventBind();
        }
    }

    /** Stops receiving events. */
    public void unInit() {
        if (initialized) {
            initialized = false;
            onEventUnBind();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
