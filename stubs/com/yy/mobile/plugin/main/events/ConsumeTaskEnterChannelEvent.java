package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ConsumeTaskEnterChannelEvent. */
public class ConsumeTaskEnterChannelEvent {
    private final long uid;
    private final String nickname;
    private final int level;
    private final int nobleType;

    public ConsumeTaskEnterChannelEvent(long uid, String nickname, int level, int nobleType) {
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.nobleType = nobleType;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public int getNobleType() {
        return nobleType;
    }
}
