package com.yy.mobile.plugin.main.events;

import com.garvato.core.ent.EntError;

/** Stand-in for the host app's TreasureGroupRankErrorEvent. */
public class TreasureGroupRankErrorEvent {
    private final EntError error;

    public TreasureGroupRankErrorEvent(EntError error) {
        this.error = error;
    }

    public EntError getError() {
        return error;
    }
}
