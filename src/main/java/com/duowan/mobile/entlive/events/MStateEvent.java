package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.pk.PkSceneGiftInfo;

/**
 * Carries a scene gift state notice with its scene key.
 */
public class MStateEvent {
    public final PkSceneGiftInfo giftInfo;
    public final String sceneKey;

    /**
     * sceneKey is stored as given, unchecked; a null or empty key passes through to receivers.
     */
    public MStateEvent(PkSceneGiftInfo giftInfo, String sceneKey) {
        this.giftInfo = giftInfo;
        this.sceneKey = sceneKey;
    }

    @Override
    public String toString() {
        return "MStateEvent{giftInfo=" + giftInfo + ", sceneKey=" + sceneKey + "}";
    }
}
