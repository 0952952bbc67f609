/*
 * Getters return stored values, or null, zero or false until a setter runs. Request methods only
 * append their arguments to public lists, and no call here reaches a server.
 */
package com.garvato.core.cavalier;

/**
 * Stand-in implementation of the host app's CavalierCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class CavalierCoreStandIn implements CavalierCore {
    public final java.util.List<Object[]> clearChannelMasterStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> clearRedDotCalls = new java.util.ArrayList<>();
    private int channelMasterStateValue;
    private String dateStrValue;
    private int diamondCountValue;
    public final java.util.List<Object[]> initCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryCavalierInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTaskConfigCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTaskListCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTaskRewardCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> refreshTaskStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestRedDotCalls = new java.util.ArrayList<>();
    public final java.util.List<Long> requestTaskProgressCalls = new java.util.ArrayList<>();
    private boolean meTabShownValue;
    private boolean redDotShownValue;
    private boolean weakEffectPendingValue;

    private final java.util.Map<Long, CavalierInfo> cavalierInfos = new java.util.HashMap<>();

    @Override
    public CavalierInfo getCavalierInfo(long uid) {
        return cavalierInfos.get(uid);
    }

    /** Stores what getCavalierInfo(uid) hands back. */
    public void setCavalierInfo(long uid, CavalierInfo info) {
        cavalierInfos.put(uid, info);
    }

    /** Records the call; the host does the work. */
    @Override
    public void clearChannelMasterState() {
        clearChannelMasterStateCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void clearRedDot() {
        clearRedDotCalls.add(new Object[]{});
    }

    @Override
    public int getChannelMasterState() {
        return channelMasterStateValue;
    }

    /** Stores what getChannelMasterState() hands back. */
    public void setChannelMasterStateValue(int v) {
        channelMasterStateValue = v;
    }

    public final java.util.List<Object[]> createChannelMessageCalls = new java.util.ArrayList<>();

    /** Records the call and builds a plain message for the user. */
    @Override
    public com.garvato.core.channel.ChannelMessage createChannelMessage(long uid, String nick, int kind, int style, int priority) {
        // In this stub the kind, style and priority are only recorded. The message always carries
        // just the uid and nick, and null is never returned, although the interface allows null.
        createChannelMessageCalls.add(new Object[]{uid, nick, kind, style, priority});
        com.garvato.core.channel.ChannelMessage message = new com.garvato.core.channel.ChannelMessage();
        message.uid = uid;
        message.nickname = nick;
        return message;
    }

    @Override
    public String getDateStr() {
        return dateStrValue;
    }

    /** Stores what getDateStr() hands back. */
    public void setDateStrValue(String v) {
        dateStrValue = v;
    }

    @Override
    public int getDiamondCount() {
        return diamondCountValue;
    }

    /** Stores what getDiamondCount() hands back. */
    public void setDiamondCountValue(int v) {
        diamondCountValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void init() {
        initCalls.add(new Object[]{});
    }

    @Override
    public boolean isMeTabShown() {
        return meTabShownValue;
    }

    @Override
    public boolean isWeakEffectPending() {
        return weakEffectPendingValue;
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryCavalierInfo(long uid) {
        queryCavalierInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTaskConfig() {
        queryTaskConfigCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTaskList(long uid) {
        queryTaskListCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTaskReward(long uid) {
        queryTaskRewardCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void refreshTaskState() {
        refreshTaskStateCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestRedDot() {
        requestRedDotCalls.add(new Object[]{});
    }

    @Override
    public void setMeTabShown(boolean meTabShown) {
        meTabShownValue = meTabShown;
    }

    @Override
    public void setRedDotShown(boolean redDotShown) {
        // The flag is stored, but no getter reads it.
        redDotShownValue = redDotShown;
    }

    @Override
    public void setWeakEffectPending(boolean weakEffectPending) {
        weakEffectPendingValue = weakEffectPending;
    }

    /** Records the request; the host sends it. */
    @Override
    public void requestTaskProgress(long uid) {
        requestTaskProgressCalls.add(uid);
    }

    public final java.util.List<Long> queryTaskInfoCalls = new java.util.ArrayList<>();
    private NTCommonInfo ntCommonInfo;
    private int ntCommonCount;

    /** Records the request; the host sends it. */
    @Override
    public void queryTaskInfo(long uid) {
        queryTaskInfoCalls.add(uid);
    }

    @Override
    public NTCommonInfo getNtCommonInfo() {
        return ntCommonInfo;
    }

    /** Keeps the info as the host would on the server's push. */
    public void setNtCommonInfo(NTCommonInfo info) {
        ntCommonInfo = info;
    }

    @Override
    public void clearNtCommonInfo() {
        // Only the info is cleared; the pending count set through setNtCommonCount stays as it
        // was.
        ntCommonInfo = null;
    }

    @Override
    public int getNtCommonCount() {
        return ntCommonCount;
    }

    @Override
    public void setNtCommonCount(int count) {
        ntCommonCount = count;
    }
}
