/*
 * Callback that reports a seat's selection state by its index.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner;

public interface SeatZoneListener {

    void updateSeatState(int index, boolean vSelect);
}
