package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's ScenePacketApi.
 */
public interface ScenePacketApi {

    int getCachedSceneType();

    /** The type of the scene packet the room's bead shows now, 0 for none. */
    int getCurrentType();

    void setCurrentType(int type);

    /** The info of the scene packet of {@code type} (webURL, tips, showTime, waitTime, icon, svga ... keys), empty when none. */
    java.util.Map<String, String> getScenePacketInfo(int type);

    /** 1 when the tip of the packet of {@code type} may show. */
    int getTipsFlag(int type);

    /** 1 when the svga of the packet of {@code type} may play. */
    int getSvgaFlag(int type);

    /** 1 when the packet page of {@code type} may pop up by itself. */
    int getPopupFlag(int type);

    /** The ploy (strategy) parameter of the packet of {@code type}, or null. */
    String getPloy(int type);

    /** Whether every packet has been received. */
    boolean isAllReceived();

    /** How often the packet page was shown. */
    int getShowCount();

    void setShowCount(int count);

    /** Tells the host whether the scene gift bead is on show. */
    void setBeadVisible(boolean visible);

    void recordTipsShown(int type);

    void reportClick(int type);

    void reportSvgaFinish(int type);

    void markFirstShow();

    void refreshPacketList(int type);

    String getCachedUrl();

    /** The web page url of the scene packet of type {@code sceneType}, or null when none is known. */
    String getUrlBySceneType(int sceneType);

    void queryScenePacketInfo();

    void reportBannerExposure();

    void requestMeetDogPacket();

    void reset();

    void setCachedUrl(String cachedUrl);
}
