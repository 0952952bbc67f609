/*
 * Wraps one PK free gift info object in a public final field, stored by the constructor without
 * checks.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.PkFreeGiftInfo;

/**
 * Carries a team PK free gift notice.
 */
public class TeamPkFreeGiftNoticeEvent {
    public final PkFreeGiftInfo gift;

    public TeamPkFreeGiftNoticeEvent(PkFreeGiftInfo gift) {
        this.gift = gift;
    }

    @Override
    public String toString() {
        return "TeamPkFreeGiftNoticeEvent{gift=" + gift + "}";
    }
}
