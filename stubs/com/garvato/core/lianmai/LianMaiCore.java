package com.garvato.core.lianmai;

/**
 * Stand-in for the host app's LianMaiCore.
 */
public interface LianMaiCore {

    boolean checkLianMaiAuth(long a0, long a1, long a2);

    void clearPending();

    boolean hasLianMaiAuth();

    boolean isApplyingLianMai();

    boolean isLianMaiActive();

    boolean isLianMaiMode();

    boolean isTopMicSet();

    void queryLianMaiState();

    /** Sends the link-mic request of user {@code uid} to the anchor. */
    void requestLianMai(long uid);

    void resetCountDown();

    void resetLianMai();

    void setLianMaiPending(boolean a0);

    void startCountDown();

    void startTick();
}
