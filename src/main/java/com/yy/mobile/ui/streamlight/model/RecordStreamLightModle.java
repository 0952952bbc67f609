package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.gift.GiftContainer;

/**
 * Stream-light store of a recorded replay: the replay's gifts are played one after another in the
 * order they come, so every gift waits in the plain queue, whatever the room's state.
 */
public class RecordStreamLightModle extends StreamLightModelImpl {

    @Override
    public void addGift(GiftContainer.GiftItem item) {
        if (item == null) {
            return;
        }
        // Nothing is merged and there is no priority queue. Combos and big stream lights alike
        // keep their arrival order.
        queueGifts.add(item);
        recentGifts.add(item);
        if (listener != null) {
            listener.onGiftAdded(item);
        }
    }
}
