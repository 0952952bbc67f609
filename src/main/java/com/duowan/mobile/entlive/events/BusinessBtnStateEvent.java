package com.duowan.mobile.entlive.events;

/**
 * Carries the state of the online business button.
 */
public class BusinessBtnStateEvent {
    public final int state;

    /**
     * The state is a raw int; no range is checked here.
     */
    public BusinessBtnStateEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BusinessBtnStateEvent{state=" + state + "}";
    }
}
