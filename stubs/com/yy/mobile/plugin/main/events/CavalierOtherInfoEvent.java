package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's CavalierOtherInfoEvent. */
public class CavalierOtherInfoEvent {
    private final long anchorUid;
    private final int cavalierLevel;
    private final int taskMedalNum;

    public CavalierOtherInfoEvent(long anchorUid, int cavalierLevel, int taskMedalNum) {
        this.anchorUid = anchorUid;
        this.cavalierLevel = cavalierLevel;
        this.taskMedalNum = taskMedalNum;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public int getCavalierLevel() {
        return cavalierLevel;
    }

    public int getTaskMedalNum() {
        return taskMedalNum;
    }
}
