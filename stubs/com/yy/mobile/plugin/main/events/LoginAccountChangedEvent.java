package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LoginAccountChangedEvent. */
public class LoginAccountChangedEvent {
    private final long currentUid;
    private final long newUid;

    public LoginAccountChangedEvent(long currentUid, long newUid) {
        this.currentUid = currentUid;
        this.newUid = newUid;
    }

    public long getCurrentUid() {
        return currentUid;
    }

    public long getNewUid() {
        return newUid;
    }
}
