package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ConsumeTaskMarqueeEvent. */
public class ConsumeTaskMarqueeEvent {
    private final int uid;
    private final int level;
    private final String nickname;
    private final int nobleLevel;
    private final int nobleType;
    private final int taskType;

    public ConsumeTaskMarqueeEvent(
            int uid,
            int level,
            String nickname,
            int nobleLevel,
            int nobleType,
            int taskType) {
        this.uid = uid;
        this.level = level;
        this.nickname = nickname;
        this.nobleLevel = nobleLevel;
        this.nobleType = nobleType;
        this.taskType = taskType;
    }

    public int getUid() {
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

    public int getNobleType() {
        return nobleType;
    }

    public int getTaskType() {
        return taskType;
    }
}
