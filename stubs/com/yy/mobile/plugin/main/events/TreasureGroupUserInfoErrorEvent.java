package com.yy.mobile.plugin.main.events;

import com.garvato.core.ent.EntError;

/** Stand-in for the host app's TreasureGroupUserInfoErrorEvent. */
public class TreasureGroupUserInfoErrorEvent {
    private final EntError error;

    public TreasureGroupUserInfoErrorEvent(EntError error) {
        this.error = error;
    }

    public EntError getError() {
        return error;
    }
}
