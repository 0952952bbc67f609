package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.gift.GiftContainer;
import com.yy.mobile.bizmodel.login.LoginUtil;

/**
 * Stream-light store of the live room. Gifts of level 0 (combo banners) wait in the gift map under
 * their key, so later combos of the same send add up there; big stream lights (flash level above
 * one) go to the priority queue, the rest to the plain queue. The own user's combos are also kept
 * in the limited cache. While inactive (room paused or left) nothing is taken in.
 */
public class StreamLightModelImpl extends StreamLightModel {

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void addGift(GiftContainer.GiftItem item) {
        // While inactive, the gift is also kept out of recentGifts and the listener hears nothing.
        if (!active || item == null) {
            return;
        }
        String key = item.getGiftKey();
        // The gift map is checked first, then the own user's cache, so a repeat combo finds its
        // send in either.
        GiftContainer.GiftItem waiting = giftMap.get(key);
        if (waiting == null) {
            waiting = limitedGiftCache.get(key);
        }
        // Example: waiting comboTimes 2, totalNumber 10; a new round with sendNumber 5 gives
        // comboTimes 3, comboNum 5, totalNumber 15. The new item itself is not stored.
        if (waiting instanceof GiftContainer.StreamLightInfo && item instanceof GiftContainer.StreamLightInfo
                && ((GiftContainer.StreamLightInfo) item).level == 0) {
            // Another combo round of a send that is waiting or showing.
            GiftContainer.StreamLightInfo info = (GiftContainer.StreamLightInfo) waiting;
            info.comboTimes++;
            info.comboNum = item.sendNumber;
            info.totalNumber += item.sendNumber;
        } else if (item.flashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_ONE.index()) {
            priorityQueue.add(item);
        } else if (item instanceof GiftContainer.StreamLightInfo && ((GiftContainer.StreamLightInfo) item).level == 0) {
            // Only combos sent by the logged-in user go to the limited cache; everyone else's go
            // to the gift map.
            if (item.senderUid == LoginUtil.getUid()) {
                limitedGiftCache.put(key, item);
            } else {
                giftMap.put(key, item);
            }
        } else {
            queueGifts.add(item);
        }
        // This runs for every branch, including a merged combo round, so the listener sees each
        // round.
        recentGifts.add(item);
        if (listener != null) {
            listener.onGiftAdded(item);
        }
    }

    /**
     * Marks the gift under {@code giftKey} as taken by a banner: locked while it shows, so the
     * queue skips it, and played.
     */
    @Override
    public void showGift(String giftKey, boolean effectFlag, boolean userSelf) {
        // Both maps are searched, so the gift is found whichever holds it. An unknown key changes
        // nothing.
        GiftContainer.GiftItem item = userSelf ? giftMap.get(giftKey) : limitedGiftCache.get(giftKey);
        if (item == null) {
            item = userSelf ? limitedGiftCache.get(giftKey) : giftMap.get(giftKey);
        }
        if (item != null) {
            item.isLocked = effectFlag;
            item.shown = true;
            item.playStatus = 1;
        }
    }

    /**
     * The banner of the gift under {@code giftKey} is over: the gift leaves the store unless only
     * its state is to be updated ({@code inOnlyUpdateFlag}), which unlocks it.
     */
    @Override
    public void updateGiftState(String giftKey, boolean inOnlyUpdateFlag) {
        GiftContainer.GiftItem item = giftMap.get(giftKey);
        if (item == null) {
            item = limitedGiftCache.get(giftKey);
        }
        if (item == null) {
            return;
        }
        if (inOnlyUpdateFlag) {
            item.isLocked = false;
        } else {
            // The key is removed from both maps because either may hold it.
            giftMap.remove(giftKey);
            limitedGiftCache.remove(giftKey);
        }
    }

    @Override
    public void release() {
        // active is not reset here, so a store still marked active keeps taking gifts after
        // release, only with no listener.
        priorityQueue.clear();
        queueGifts.clear();
        recentGifts.clear();
        giftMap.clear();
        limitedGiftCache.clear();
        clearListener();
    }
}
