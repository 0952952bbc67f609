package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's LuckyListEvent. */
public class LuckyListEvent {
    private final long result;
    private final Map<String, String> treasureInfo;
    private final List<Map<String, String>> luckyList;

    public LuckyListEvent(
            long result,
            Map<String, String> treasureInfo,
            List<Map<String, String>> luckyList) {
        this.result = result;
        this.treasureInfo = treasureInfo;
        this.luckyList = luckyList;
    }

    public long getResult() {
        return result;
    }

    public Map<String, String> getTreasureInfo() {
        return treasureInfo;
    }

    public List<Map<String, String>> getLuckyList() {
        return luckyList;
    }
}
