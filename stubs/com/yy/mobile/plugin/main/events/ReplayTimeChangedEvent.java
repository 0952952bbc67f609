package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayTimeChangedEvent. */
public class ReplayTimeChangedEvent {
    private final String programId;
    private final int currentTime;
    private final int secondaryTime;

    public ReplayTimeChangedEvent(String programId, int currentTime, int secondaryTime) {
        this.programId = programId;
        this.currentTime = currentTime;
        this.secondaryTime = secondaryTime;
    }

    public String getProgramId() {
        return programId;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getSecondaryTime() {
        return secondaryTime;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void refresh() {
    }
}
