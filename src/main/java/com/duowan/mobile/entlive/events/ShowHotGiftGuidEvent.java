package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;

/**
 * Asks to show the hot gift guide for the loser gift.
 */
public class ShowHotGiftGuidEvent {
    public final PkLoserGiftInfo loserGiftInfo;

    /**
     * The loser gift info is held as passed; null is not rejected.
     */
    public ShowHotGiftGuidEvent(PkLoserGiftInfo loserGiftInfo) {
        this.loserGiftInfo = loserGiftInfo;
    }

    @Override
    public String toString() {
        return "ShowHotGiftGuidEvent{loserGiftInfo=" + loserGiftInfo + "}";
    }
}
