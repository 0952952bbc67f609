package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's TaskBroadcastEvent. */
public class TaskBroadcastEvent {
    private final long uid;
    private final int level;
    private final String nickname;
    private final int nobleLevel;
    private final Map<String, String> extendInfo;

    public TaskBroadcastEvent(
            long uid,
            int level,
            String nickname,
            int nobleLevel,
            Map<String, String> extendInfo) {
        this.uid = uid;
        this.level = level;
        this.nickname = nickname;
        this.nobleLevel = nobleLevel;
        this.extendInfo = extendInfo;
    }

    public long getUid() {
        return uid;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
