package com.yy.mobile.plugin.main.events;

import com.garvato.core.ent.v2.EntV2Info;

/** Stand-in for the host app's SubscribeResultEvent. */
public class SubscribeResultEvent {
    private final long anchorUid;
    private final boolean success;
    private final String message;
    private final EntV2Info context;

    public SubscribeResultEvent(long anchorUid, boolean success, String message, EntV2Info context) {
        this.anchorUid = anchorUid;
        this.success = success;
        this.message = message;
        this.context = context;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntV2Info getContext() {
        return context;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void checkResult() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void notifyUser() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void finish() {
    }
}
