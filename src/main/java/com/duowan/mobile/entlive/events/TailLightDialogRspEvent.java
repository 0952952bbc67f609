package com.duowan.mobile.entlive.events;

/**
 * Tells that the tail light dialog was answered.
 */
public class TailLightDialogRspEvent {

    /**
     * No fields, so the answer itself is not carried.
     */
    @Override
    public String toString() {
        return "TailLightDialogRspEvent{}";
    }
}
