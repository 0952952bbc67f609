/*
 * Bundles one combo gift send: the sender's nick and uid, the gift id, the danmu repeat and the
 * count, plus a penetrate info entry. All of them are fixed at construction.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.medal.PenetrateInfoEntry;

/**
 * Carries a combo gift that was sent, for the gift danmu view.
 */
public class ComboGiftSendEvent {
    public final String nickName;
    public final long uid;
    public final int propId;
    public final int danmuRepeat;
    public final int propCounts;
    /**
     * Stored as passed, with no null check. toString concatenates it, so a null entry prints as
     * null rather than failing.
     */
    public final PenetrateInfoEntry penetrateInfoEntry;

    public ComboGiftSendEvent(String nickName, long uid, int propId, int danmuRepeat, int propCounts,
            PenetrateInfoEntry penetrateInfoEntry) {
        this.nickName = nickName;
        this.uid = uid;
        this.propId = propId;
        this.danmuRepeat = danmuRepeat;
        this.propCounts = propCounts;
        this.penetrateInfoEntry = penetrateInfoEntry;
    }

    @Override
    public String toString() {
        return "ComboGiftSendEvent{nickName=" + nickName + ", uid=" + uid + ", propId=" + propId
                + ", danmuRepeat=" + danmuRepeat + ", propCounts=" + propCounts
                + ", penetrateInfoEntry=" + penetrateInfoEntry + "}";
    }
}
