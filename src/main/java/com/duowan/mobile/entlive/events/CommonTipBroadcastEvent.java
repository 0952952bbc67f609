package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.commontip.core.CommonTipInfo;

/**
 * Carries a common tip to show (from a broadcast, or replayed by the module when it comes up).
 */
public class CommonTipBroadcastEvent {
    public final CommonTipInfo tipInfo;

    /**
     * Used for broadcasts and replays alike; nothing in the event tells them apart.
     */
    public CommonTipBroadcastEvent(CommonTipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    @Override
    public String toString() {
        return "CommonTipBroadcastEvent{tipInfo=" + tipInfo + "}";
    }
}
