package com.garvato.core.channel.micinfo;

/**
 * Stand-in for the host app's state of the current channel's mic session: whether it is open.
 */
public class CurrentMicInfo {

    private volatile boolean open;

    /** Whether the current mic session is open. */
    public boolean isOpen() {
        return open;
    }

    /** Records whether the current mic session is open. */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
