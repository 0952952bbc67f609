/*
 * Carries a user's uid, noble type, level and extra string pairs in final fields.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries a user's noble type and level.
 */
public class NobleV2TypeEvent {
    public final long uid;
    public final int nobleType;
    public final int level;
    /**
     * The map is stored as passed, not copied, and may be null; toString prints whatever it holds.
     */
    public final Map<String, String> extendInfo;

    public NobleV2TypeEvent(long uid, int nobleType, int level, Map<String, String> extendInfo) {
        this.uid = uid;
        this.nobleType = nobleType;
        this.level = level;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "NobleV2TypeEvent{uid=" + uid + ", nobleType=" + nobleType + ", level=" + level
                + ", extendInfo=" + extendInfo + "}";
    }
}
