package com.yy.mobile.liveapi.pk;

/**
 * Stand-in for the host app's PK scene gift core: whether scene gifts are on, the scene gift info,
 * and the requests for it.
 */
public interface PkSceneGiftCore {

    boolean isSceneGiftEnabled();

    PkSceneGiftInfo getSceneGiftInfo();

    /** Asks the server for the scene gift info of the channel and anchor. */
    void requestPkSceneGiftInfo(long sid, long ssid, long anchorUid);

    /** Asks the server for a scene (the answer is an MStateEvent naming the key returned). */
    String createSceneKey(long sid, long ssid, long anchorUid);
}
