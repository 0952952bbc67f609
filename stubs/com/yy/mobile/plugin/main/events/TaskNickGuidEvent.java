package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskNickGuidEvent. */
public class TaskNickGuidEvent {
    private final long uid;
    private final int id;
    private final int isChannelMaster;
    private final int result;
    private final int hintType;
    private final int count;

    public TaskNickGuidEvent(long uid, int id, int isChannelMaster, int result, int hintType, int count) {
        this.uid = uid;
        this.id = id;
        this.isChannelMaster = isChannelMaster;
        this.result = result;
        this.hintType = hintType;
        this.count = count;
    }

    public long getUid() {
        return uid;
    }

    public int getId() {
        return id;
    }

    public int getIsChannelMaster() {
        return isChannelMaster;
    }

    public int getResult() {
        return result;
    }

    public int getHintType() {
        return hintType;
    }

    public int getCount() {
        return count;
    }
}
