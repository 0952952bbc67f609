package com.yy.mobile.ui.turntable.bigwinner.event;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

/**
 * The lucky-lottery progress from the server: the query interval in seconds, the state map (key
 * 1: the user's participation count) and the data map (key 2: the nodes as a JSON array of
 * [count, giftId, rewardNum]).
 */
public class LuckyLotteryDataEvent {
    private final Uint32 intervalValue;
    private final Map<Uint32, Uint32> stateMap;
    private final Map<Uint32, String> dataMap;

    /**
     * No copy and no null check: the maps are the caller's own objects. Look up key 1 of the state
     * map and key 2 of the data map as Uint32 keys.
     */
    public LuckyLotteryDataEvent(Uint32 intervalValue, Map<Uint32, Uint32> stateMap, Map<Uint32, String> dataMap) {
        this.intervalValue = intervalValue;
        this.stateMap = stateMap;
        this.dataMap = dataMap;
    }

    public Uint32 getIntervalValue() {
        return intervalValue;
    }

    public Map<Uint32, Uint32> getStateMap() {
        return stateMap;
    }

    public Map<Uint32, String> getDataMap() {
        return dataMap;
    }
}
