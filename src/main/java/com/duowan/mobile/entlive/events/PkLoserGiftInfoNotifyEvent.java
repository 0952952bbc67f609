/*
 * Wraps one PkLoserGiftInfo for a PK loser gift notice.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;

/**
 * Carries the PK loser gift info notice.
 */
public class PkLoserGiftInfoNotifyEvent {
    /**
     * PkLoserGiftInfoRspEvent carries this same type; only the event class differs.
     */
    public final PkLoserGiftInfo loserGiftInfo;

    public PkLoserGiftInfoNotifyEvent(PkLoserGiftInfo loserGiftInfo) {
        this.loserGiftInfo = loserGiftInfo;
    }

    @Override
    public String toString() {
        return "PkLoserGiftInfoNotifyEvent{loserGiftInfo=" + loserGiftInfo + "}";
    }
}
