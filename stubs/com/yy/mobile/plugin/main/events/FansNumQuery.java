package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's FansNumQuery. */
public class FansNumQuery {
    private final int result;
    private final long anchorId;
    private final int count;

    public FansNumQuery(int result, long anchorId, int count) {
        this.result = result;
        this.anchorId = anchorId;
        this.count = count;
    }

    public int getResult() {
        return result;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public int getCount() {
        return count;
    }
}
