package com.yy.mobile.liveapi.pk;

/**
 * Stand-in for the host app's PK scene gift info: the scene gift id and the anchor side's scene
 * type (1: no scene gift, 2: device without the face effect, 3: anchor version too old).
 */
public class PkSceneGiftInfo {

    public int giftId;
    public int sceneType;

    public PkSceneGiftInfo(int giftId, int sceneType) {
        this.giftId = giftId;
        this.sceneType = sceneType;
    }

    @Override
    public String toString() {
        return "PkSceneGiftInfo{giftId=" + giftId + ", sceneType=" + sceneType + "}";
    }
}
