package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ConsumeTaskJoinChannelSuccessEvent. */
public class ConsumeTaskJoinChannelSuccessEvent {
    private final int channelId;
    private final long uid;
    private final String nickname;
    private final int level;
    private final int nobleType;

    public ConsumeTaskJoinChannelSuccessEvent(
            int channelId,
            long uid,
            String nickname,
            int level,
            int nobleType) {
        this.channelId = channelId;
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.nobleType = nobleType;
    }

    public int getChannelId() {
        return channelId;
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
