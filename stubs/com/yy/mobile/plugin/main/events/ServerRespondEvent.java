package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's ServerRespondEvent. */
public class ServerRespondEvent {
    private final int action;
    private final int result;
    private final long uid1;
    private final long uid2;
    private final Map<String, String> extendInfo;

    public ServerRespondEvent(int action, int result, long uid1, long uid2, Map<String, String> extendInfo) {
        this.action = action;
        this.result = result;
        this.uid1 = uid1;
        this.uid2 = uid2;
        this.extendInfo = extendInfo;
    }

    public int getAction() {
        return action;
    }

    public int getResult() {
        return result;
    }

    public long getUid1() {
        return uid1;
    }

    public long getUid2() {
        return uid2;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
