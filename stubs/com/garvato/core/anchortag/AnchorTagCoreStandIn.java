package com.garvato.core.anchortag;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's anchor tag core. It sends nothing: it records the
 * anchors asked for ({@link #getRequestedUids()}); the answer is posted by whoever plays the
 * server.
 */
public class AnchorTagCoreStandIn implements AnchorTagCore {

    private final List<Long> requested = new ArrayList<>();

    @Override
    public synchronized void requestAnchorTag(long anchorUid) {
        requested.add(anchorUid);
    }

    /** The anchors asked for so far, oldest first. */
    public synchronized List<Long> getRequestedUids() {
        return new ArrayList<>(requested);
    }
}
