package com.yy.android.sniper.api.event;

/**
 * Stand-in for the sniper library's contract of a class with {@code @BusEvent} handlers: it makes
 * its {@code <Class>$$EventBinder} and binds it in {@link #onEventBind()}, and unbinds it in
 * {@link #onEventUnBind()}. The class calls these itself, or the host calls them when the object
 * is added to / removed from {@code com.garvato.core.CoreManager} as a client.
 */
public interface EventCompat {

    /** Binds this object's bus handlers. */
    void onEventBind();

    /** Unbinds this object's bus handlers. */
    void onEventUnBind();
}
