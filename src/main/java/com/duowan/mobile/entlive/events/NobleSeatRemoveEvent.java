package com.duowan.mobile.entlive.events;

import java.util.Vector;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Carries the uids that left the noble seats.
 */
public class NobleSeatRemoveEvent {
    public final Vector<Uint32> uids;

    public NobleSeatRemoveEvent(Vector<Uint32> uids) {
        // The uids are Uint32 wrappers in a Vector that is kept by reference, not copied.
        this.uids = uids;
    }

    @Override
    public String toString() {
        return "NobleSeatRemoveEvent{uids=" + uids + "}";
    }
}
