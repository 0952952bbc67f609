package com.yy.mobile.ui.channeltimestatistics;

/**
 * Timing figures of the last channel switch, in milliseconds, for the debug parameter overlay:
 * when the slide started (uptime), how long after it the old channel was left, the new one
 * joined, the stream arrived and showed its first frame, the whole switch, and the player's
 * minimum buffer. Each figure is 0 until the code that measures it sets it; {@link #reset()}
 * clears them for a new switch.
 */
public final class ChannelTimeStatistics {

    /**
     * Built eagerly once, so every caller shares the same figures and only one switch is tracked
     * at a time.
     */
    private static final ChannelTimeStatistics INSTANCE = new ChannelTimeStatistics();

    /**
     * Volatile, so a figure set on one thread is seen by readers on another. Each field stands
     * alone, so a reader may see old and new figures mixed.
     */
    private volatile long slipTime;
    private volatile long leaveChannelTime;
    private volatile long joinChannelTime;
    private volatile long arriveTime;
    private volatile long firstFrameTime;
    private volatile long totalTime;
    private volatile long minBuffer;

    private ChannelTimeStatistics() {
    }

    public static ChannelTimeStatistics getInstance() {
        return INSTANCE;
    }

    /** Clears every figure. */
    public void reset() {
        // Fields are zeroed one by one, not as a unit.
        slipTime = 0;
        leaveChannelTime = 0;
        joinChannelTime = 0;
        arriveTime = 0;
        firstFrameTime = 0;
        totalTime = 0;
        minBuffer = 0;
    }

    public long getSlipTime() {
        return slipTime;
    }

    public void setSlipTime(long slipTime) {
        this.slipTime = slipTime;
    }

    public long getLeaveChannelTime() {
        return leaveChannelTime;
    }

    public void setLeaveChannelTime(long leaveChannelTime) {
        this.leaveChannelTime = leaveChannelTime;
    }

    public long getJoinChannelTime() {
        return joinChannelTime;
    }

    public void setJoinChannelTime(long joinChannelTime) {
        this.joinChannelTime = joinChannelTime;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getMinBuffer() {
        return minBuffer;
    }

    public void setMinBuffer(long minBuffer) {
        this.minBuffer = minBuffer;
    }
}
