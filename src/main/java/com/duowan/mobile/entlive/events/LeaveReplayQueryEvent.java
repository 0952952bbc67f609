/*
 * Bundles a replay query's int result, long replayType and LeaveReplayInfo into final fields.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.mobilelive.LeaveReplayInfo;

/**
 * Carries the answer to a leave replay query.
 */
public class LeaveReplayQueryEvent {
    public final int result;
    public final long replayType;
    /**
     * The constructor does no checks, so this may be null even when result is set.
     */
    public final LeaveReplayInfo replayInfo;

    public LeaveReplayQueryEvent(int result, long replayType, LeaveReplayInfo replayInfo) {
        this.result = result;
        this.replayType = replayType;
        this.replayInfo = replayInfo;
    }

    @Override
    public String toString() {
        return "LeaveReplayQueryEvent{result=" + result + ", replayType=" + replayType
                + ", replayInfo=" + replayInfo + "}";
    }
}
