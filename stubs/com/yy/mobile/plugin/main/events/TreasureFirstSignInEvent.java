package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's TreasureFirstSignInEvent. */
public class TreasureFirstSignInEvent {
    private final long uid;
    private final int result;
    private final Map<String, String> extendInfo;

    public TreasureFirstSignInEvent(long uid, int result, Map<String, String> extendInfo) {
        this.uid = uid;
        this.result = result;
        this.extendInfo = extendInfo;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
