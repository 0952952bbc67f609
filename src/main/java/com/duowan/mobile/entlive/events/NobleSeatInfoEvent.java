/*
 * Carries the noble seat items as a Vector in a final field.
 */
package com.duowan.mobile.entlive.events;

import java.util.Vector;

import com.yy.mobile.ui.nobleSeat.core.NobleSeatData;

/**
 * Carries the noble seat list.
 */
public class NobleSeatInfoEvent {
    /**
     * The caller's Vector is kept as given, not copied, so changes after posting show through this
     * field.
     */
    public final Vector<NobleSeatData.SeatItem> seatItems;

    public NobleSeatInfoEvent(Vector<NobleSeatData.SeatItem> seatItems) {
        this.seatItems = seatItems;
    }

    @Override
    public String toString() {
        return "NobleSeatInfoEvent{seatItems=" + seatItems + "}";
    }
}
