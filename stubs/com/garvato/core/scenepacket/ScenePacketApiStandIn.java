package com.garvato.core.scenepacket;

/**
 * Stand-in implementation of the host app's ScenePacketApi: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ScenePacketApiStandIn implements ScenePacketApi {
    private int cachedSceneTypeValue;
    public final java.util.List<Object[]> queryScenePacketInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> reportBannerExposureCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestMeetDogPacketCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetCalls = new java.util.ArrayList<>();
    private String cachedUrlValue;

    @Override
    public int getCachedSceneType() {
        return cachedSceneTypeValue;
    }

    /** Stores what getCachedSceneType() hands back. */
    public void setCachedSceneTypeValue(int v) {
        cachedSceneTypeValue = v;
    }

    @Override
    public String getCachedUrl() {
        return cachedUrlValue;
    }

    @Override
    public int getUrlBySceneType(int a0) {
        return 0;
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryScenePacketInfo() {
        queryScenePacketInfoCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void reportBannerExposure() {
        reportBannerExposureCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestMeetDogPacket() {
        requestMeetDogPacketCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void reset() {
        resetCalls.add(new Object[]{});
    }

    @Override
    public void setCachedUrl(String a0) {
        cachedUrlValue = a0;
    }
}
