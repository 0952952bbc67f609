package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's ScenePacketApi.
 */
public interface ScenePacketApi {

    int getCachedSceneType();

    String getCachedUrl();

    int getUrlBySceneType(int a0);

    void queryScenePacketInfo();

    void reportBannerExposure();

    void requestMeetDogPacket();

    void reset();

    void setCachedUrl(String a0);
}
