package com.garvato.event.infocard;

/**
 * Stand-in for the host app's event telling that the info card of a user is shown.
 */
public class InfoCardShowEvent {

    private final long uid;

    public InfoCardShowEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
