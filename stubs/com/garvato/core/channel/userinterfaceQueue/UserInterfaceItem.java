package com.garvato.core.channel.userinterfaceQueue;

/**
 * Stand-in for the host app's user-interface queue item: one effect that waits in a named
 * {@link UserInterfaceQueue} for its turn on screen. The host hands it back to the plug-in (in a
 * {@code LotteryPluginEvent}) when its turn comes.
 */
public class UserInterfaceItem {

    /** How long the item stays on screen, in milliseconds. */
    public long duration;
    /** What the item shows (for example a lottery or gift info). */
    public Object data;

    public UserInterfaceItem() {
    }

    public UserInterfaceItem(long duration, Object data) {
        this.duration = duration;
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInterfaceItem{duration=" + duration + ", data=" + data + "}";
    }
}
