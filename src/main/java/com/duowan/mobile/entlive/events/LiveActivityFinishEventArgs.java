package com.duowan.mobile.entlive.events;

/**
 * Asks the live viewing room activity to finish.
 */
public class LiveActivityFinishEventArgs {

    /**
     * The request has no fields and names no activity instance, only the action.
     */
    @Override
    public String toString() {
        return "LiveActivityFinishEventArgs{}";
    }
}
