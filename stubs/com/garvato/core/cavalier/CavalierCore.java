/*
 * Declares the cavalier core calls the plugin uses; as an interface it holds no behavior.
 */
package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's CavalierCore.
 */
public interface CavalierCore {

    void clearChannelMasterState();

    /**
     * Builds the public-chat message that announces a user (uid, nick) with the given message
     * kind, style and priority; null when the host makes none.
     */
    com.garvato.core.channel.ChannelMessage createChannelMessage(long uid, String nick, int kind, int style, int priority);

    /** The cavalier info of the user, as last queried; null when none. */
    CavalierInfo getCavalierInfo(long uid);

    void clearRedDot();

    int getChannelMasterState();

    String getDateStr();

    int getDiamondCount();

    void init();

    boolean isMeTabShown();

    boolean isWeakEffectPending();

    void queryCavalierInfo(long uid);

    void queryTaskConfig();

    void queryTaskList(long uid);

    void queryTaskReward(long uid);

    void refreshTaskState();

    void requestRedDot();

    /** Asks the server for the task progress of the user; answered by TaskProgressEvent. */
    void requestTaskProgress(long uid);

    void setMeTabShown(boolean meTabShown);

    void setRedDotShown(boolean redDotShown);

    void setWeakEffectPending(boolean weakEffectPending);

    /** Asks the server for the user's task info (reward count, red dot). */
    void queryTaskInfo(long uid);

    /** The last achievement (upgrade) info the server pushed; null when none. */
    NTCommonInfo getNtCommonInfo();

    void clearNtCommonInfo();

    /** How many achievement popups are pending. */
    int getNtCommonCount();

    void setNtCommonCount(int count);
}
