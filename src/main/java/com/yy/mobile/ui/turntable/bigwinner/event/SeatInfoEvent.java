package com.yy.mobile.ui.turntable.bigwinner.event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The players on the nine seats changed: seat number ("1" to "9") to the player's avatar url.
 */
public class SeatInfoEvent {
    private final Map<String, String> seatInfos;

    public SeatInfoEvent(Map<String, String> seatInfos) {
        // A read-only copy, empty for null. The provider then copies it into its own map, so no
        // later change by the sender reaches the seats.
        this.seatInfos = seatInfos == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(seatInfos));
    }

    public Map<String, String> getSeatInfos() {
        return seatInfos;
    }

    @Override
    public String toString() {
        return "SeatInfoEvent{seatInfos=" + seatInfos + "}";
    }
}
