package com.yy.mobile.plugin.main.events;

import com.garvato.core.truelove.TrueLoveInfo;

/** Stand-in for the host app's TreasureGroupInfoEvent. */
public class TreasureGroupInfoEvent {
    private final TrueLoveInfo.TreasureGroupData treasureGroupData;

    public TreasureGroupInfoEvent(TrueLoveInfo.TreasureGroupData treasureGroupData) {
        this.treasureGroupData = treasureGroupData;
    }

    public TrueLoveInfo.TreasureGroupData getTreasureGroupData() {
        return treasureGroupData;
    }
}
