package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's TaskFinishEvent. */
public class TaskFinishEvent {
    private final int type;
    private final int code;
    private final int isChannelMaster;
    private final int rewardId;
    private final int rewardItemId;
    private final int rewardCount;
    private final String msgFirst;
    private final String msgSecond;
    private final Map<String, String> extra;

    public TaskFinishEvent(
            int type,
            int code,
            int isChannelMaster,
            int rewardId,
            int rewardItemId,
            int rewardCount,
            String msgFirst,
            String msgSecond,
            Map<String, String> extra) {
        this.type = type;
        this.code = code;
        this.isChannelMaster = isChannelMaster;
        this.rewardId = rewardId;
        this.rewardItemId = rewardItemId;
        this.rewardCount = rewardCount;
        this.msgFirst = msgFirst;
        this.msgSecond = msgSecond;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getIsChannelMaster() {
        return isChannelMaster;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardItemId() {
        return rewardItemId;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getMsgFirst() {
        return msgFirst;
    }

    public String getMsgSecond() {
        return msgSecond;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
