/*
 * Keeps the five constructor values as passed and returns those same references, with no copying
 * or null checks.
 */
package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's WinBroadcastEvent. */
public class WinBroadcastEvent {
    private final long winnerUid;
    private final Map<String, String> winnerInfo;
    private final List<Map<String, String>> winnerList;
    private final long code;
    private final Map<String, String> extra;

    public WinBroadcastEvent(
            long winnerUid,
            Map<String, String> winnerInfo,
            List<Map<String, String>> winnerList,
            long code,
            Map<String, String> extra) {
        this.winnerUid = winnerUid;
        this.winnerInfo = winnerInfo;
        this.winnerList = winnerList;
        this.code = code;
        this.extra = extra;
    }

    public long getWinnerUid() {
        return winnerUid;
    }

    public Map<String, String> getWinnerInfo() {
        return winnerInfo;
    }

    public List<Map<String, String>> getWinnerList() {
        return winnerList;
    }

    public long getCode() {
        return code;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
