package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's ScenePacketApi.
 */
public interface ScenePacketApi {

    int getCachedSceneType();

    String getCachedUrl();

    /** The web page url of the scene packet of type {@code sceneType}, or null when none is known. */
    String getUrlBySceneType(int sceneType);

    void queryScenePacketInfo();

    void reportBannerExposure();

    void requestMeetDogPacket();

    void reset();

    void setCachedUrl(String a0);
}
