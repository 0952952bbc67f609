package com.yy.mobile.liveapi.revenue;

/**
 * Stand-in for the host app's act location event, posted on the host bus by the act location
 * system: where the room's acts go (mode 1 with no second video, mode 2 with one; 0 unknown) and
 * how far (px) from the bottom they keep.
 */
public class WebActLocationMode {

    private final int mode;
    private final int bottomOffset;

    public WebActLocationMode(int mode, int bottomOffset) {
        this.mode = mode;
        this.bottomOffset = bottomOffset;
    }

    public int getMode() {
        return mode;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    @Override
    public String toString() {
        return "WebActLocationMode{mode=" + mode + ", bottomOffset=" + bottomOffset + "}";
    }
}
