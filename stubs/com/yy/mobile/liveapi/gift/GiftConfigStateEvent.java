package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's event that the gift configs were fetched (state 0) or updated
 * (state 1).
 */
public class GiftConfigStateEvent {
    private final int state;

    public GiftConfigStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
