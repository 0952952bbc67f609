package com.garvato.core.lianmai;

/**
 * Stand-in for the host app's LianMaiCore.
 */
public interface LianMaiCore {

    boolean checkLianMaiAuth(long uid, long topSid, long subSid);

    void clearPending();

    boolean hasLianMaiAuth();

    boolean isApplyingLianMai();

    boolean isLianMaiActive();

    boolean isLianMaiMode();

    boolean isTopMicSet();

    /** Marks (or unmarks) the channel's top mic as set for the channel {@code topSid}/{@code subSid}. */
    void setTopMicForChannel(boolean set, long topSid, long subSid);

    void queryLianMaiState();

    /** Sends the link-mic request of user {@code uid} to the anchor. */
    void requestLianMai(long uid);

    void resetCountDown();

    /** Asks the server whether the user may lianmai with {@code uid}; the answer comes as a CheckLianMaiAuthEvent. */
    void requestCheckLianMaiAuth(long uid);

    /** State of the lianmai button's text: 1 while an application is pending (button greyed), else 0. */
    int getLianMaiText();

    void resetLianMai();

    void setLianMaiPending(boolean lianMaiPending);

    void startCountDown();

    void startTick();
}
