package com.yy.mobile.ui.turntable.core;

import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;

/**
 * The turntable's configuration for the current channel: the entry the server answered last
 * (status, coupons, gifts, page and lottery configs, the folder of its downloaded resources). It
 * is shared by every turntable screen; {@link TurntableCore} sets it when the entry answer comes.
 */
public final class TurnTableConfig {

    /** The last turntable entry, or null before the first answer. */
    public static volatile TurnTableEntryInfo winnerSvgaFile;

    /**
     * Only static state, so the class is never instantiated. The field is volatile so every thread
     * sees a new entry.
     */
    private TurnTableConfig() {
    }
}
