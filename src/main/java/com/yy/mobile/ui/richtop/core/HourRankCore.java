package com.yy.mobile.ui.richtop.core;

/**
 * The anchor's hour rank ("小时榜"): asks the server for the rank of the anchor on the top mic; the
 * answer comes back as a {@code QueryHourRankInfoRspEvent} on the plug-in bus.
 */
public interface HourRankCore {

    /** Asks for the hour rank of the anchor with this uid. */
    void requestHourRank(long anchorUid);
}
