package com.yy.mobile.ui.gift;

import com.garvato.core.gift.GiftConfigParser.BigGiftInfo;
import com.garvato.core.gift.GiftSendData;

/**
 * One big-gift effect waiting in the "ballon_biggift" user-interface queue: the gift that was sent
 * and the effect to play for it. {@link BigGiftEffectController} puts it in the queue and plays it
 * when the host hands it back.
 */
public class BigGiftQueueItem {
    /** The gift that was sent (sender, receiver, count, extras). */
    public final GiftSendData.GiftItem giftItem;
    /** The effect to play. */
    public final BigGiftInfo bigGiftInfo;
    /** Play {@link BigGiftInfo#localPlayPath} as is instead of the effect package. */
    public boolean playLocally;

    public BigGiftQueueItem(GiftSendData.GiftItem giftItem, BigGiftInfo bigGiftInfo) {
        this.giftItem = giftItem;
        this.bigGiftInfo = bigGiftInfo;
        // True only with a non-empty local path; a null effect or path leaves it false. It is not
        // final, so it can be switched afterwards.
        this.playLocally = bigGiftInfo != null && bigGiftInfo.localPlayPath != null
                && !bigGiftInfo.localPlayPath.isEmpty();
    }

    @Override
    public String toString() {
        // A null effect prints as giftId=null.
        return "BigGiftQueueItem{giftItem=" + giftItem + ", giftId="
                + (bigGiftInfo == null ? null : bigGiftInfo.giftId) + ", playLocally=" + playLocally + "}";
    }
}
