package com.yy.mobile.liveapi.multifightpk;

/**
 * Stand-in implementation of the host app's MultiFightPKApi: keeps the PK state the host sets.
 */
public class MultiFightPKApiStandIn implements MultiFightPKApi {

    private volatile boolean started;
    private final java.util.Map<Long, String> labels = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public boolean isStarted() {
        return started;
    }

    /** Sets whether a multi-person PK runs (the host does it on the server's PK notices). */
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public String getLabelByUid(long uid) {
        return labels.get(uid);
    }

    /** Sets the label of anchor {@code uid} (null removes it). */
    public void setLabel(long uid, String label) {
        if (label == null) {
            labels.remove(uid);
        } else {
            labels.put(uid, label);
        }
    }
}
