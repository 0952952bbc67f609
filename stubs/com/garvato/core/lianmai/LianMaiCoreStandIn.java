package com.garvato.core.lianmai;

/**
 * Stand-in implementation of the host app's LianMaiCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class LianMaiCoreStandIn extends ILianMaiCoreExtStandIn implements LianMaiCore {
    public final java.util.List<Object[]> clearPendingCalls = new java.util.ArrayList<>();
    private boolean lianMaiAuthValue;
    private boolean applyingLianMaiValue;
    private boolean lianMaiActiveValue;
    private boolean lianMaiModeValue;
    private boolean topMicSetValue;
    public final java.util.List<Object[]> queryLianMaiStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetCountDownCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetLianMaiCalls = new java.util.ArrayList<>();
    private boolean lianMaiPendingValue;
    public final java.util.List<Object[]> startCountDownCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> startTickCalls = new java.util.ArrayList<>();

    /** Whether the user has link-mic authority, as the host last set it (see {@link #hasLianMaiAuth()}). */
    @Override
    public boolean checkLianMaiAuth(long uid, long topSid, long subSid) {
        return lianMaiAuthValue;
    }

    /** Records the call; the host does the work. */
    @Override
    public void clearPending() {
        clearPendingCalls.add(new Object[]{});
    }

    @Override
    public boolean hasLianMaiAuth() {
        return lianMaiAuthValue;
    }

    /** Stores what hasLianMaiAuth() hands back. */
    public void setLianMaiAuthValue(boolean v) {
        lianMaiAuthValue = v;
    }

    @Override
    public boolean isApplyingLianMai() {
        return applyingLianMaiValue;
    }

    /** Stores what isApplyingLianMai() hands back. */
    public void setApplyingLianMaiValue(boolean v) {
        applyingLianMaiValue = v;
    }

    @Override
    public boolean isLianMaiActive() {
        return lianMaiActiveValue;
    }

    /** Stores what isLianMaiActive() hands back. */
    public void setLianMaiActiveValue(boolean v) {
        lianMaiActiveValue = v;
    }

    @Override
    public boolean isLianMaiMode() {
        return lianMaiModeValue;
    }

    /** Stores what isLianMaiMode() hands back. */
    public void setLianMaiModeValue(boolean v) {
        lianMaiModeValue = v;
    }

    @Override
    public boolean isTopMicSet() {
        return topMicSetValue;
    }

    /** Stores what isTopMicSet() hands back. */
    public void setTopMicSetValue(boolean v) {
        topMicSetValue = v;
    }

    /** Records the channel whose top mic is set; isTopMicSet() then answers {@code set}. */
    public final java.util.List<Object[]> setTopMicForChannelCalls = new java.util.ArrayList<>();

    @Override
    public void setTopMicForChannel(boolean set, long topSid, long subSid) {
        setTopMicForChannelCalls.add(new Object[]{set, topSid, subSid});
        topMicSetValue = set;
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryLianMaiState() {
        queryLianMaiStateCalls.add(new Object[]{});
    }

    /** The uids whose check of lianmai authority was asked for, in order. */
    public final java.util.List<Long> requestCheckLianMaiAuthCalls = new java.util.ArrayList<>();
    private int lianMaiTextValue;

    /** Records the request; the host sends it and posts the answer as a CheckLianMaiAuthEvent. */
    @Override
    public void requestCheckLianMaiAuth(long uid) {
        requestCheckLianMaiAuthCalls.add(uid);
    }

    @Override
    public int getLianMaiText() {
        return lianMaiTextValue;
    }

    /** Stores what getLianMaiText() hands back. */
    public void setLianMaiTextValue(int v) {
        lianMaiTextValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetCountDown() {
        resetCountDownCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetLianMai() {
        resetLianMaiCalls.add(new Object[]{});
    }

    @Override
    public void setLianMaiPending(boolean lianMaiPending) {
        lianMaiPendingValue = lianMaiPending;
    }

    /** Records the call; the host does the work. */
    @Override
    public void startCountDown() {
        startCountDownCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void startTick() {
        startTickCalls.add(new Object[]{});
    }
}
