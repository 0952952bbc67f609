package com.duowan.mobile.entlive.events;

/**
 * Asks the danmu views to show (status true) or hide (status false) the flying comments.
 */
public class DanmuSwitchEvent {
    public final boolean status;

    public DanmuSwitchEvent(boolean status) {
        this.status = status;
    }

    /**
     * Returns the same value as the public status field; both paths read one value.
     */
    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DanmuSwitchEvent{status=" + status + "}";
    }
}
