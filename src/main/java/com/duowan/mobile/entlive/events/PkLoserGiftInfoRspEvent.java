package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;

/**
 * Carries the answer to the PK loser gift info query.
 */
public class PkLoserGiftInfoRspEvent {
    public final PkLoserGiftInfo loserGiftInfo;

    /**
     * This shares its payload type with PkLoserGiftInfoNotifyEvent; only the class distinguishes
     * this answer from the notice.
     */
    public PkLoserGiftInfoRspEvent(PkLoserGiftInfo loserGiftInfo) {
        this.loserGiftInfo = loserGiftInfo;
    }

    @Override
    public String toString() {
        return "PkLoserGiftInfoRspEvent{loserGiftInfo=" + loserGiftInfo + "}";
    }
}
