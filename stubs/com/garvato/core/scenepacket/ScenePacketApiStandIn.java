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
    private final java.util.Map<Integer, String> urlsBySceneType = new java.util.concurrent.ConcurrentHashMap<>();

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
    public String getUrlBySceneType(int sceneType) {
        return urlsBySceneType.get(sceneType);
    }

    /** Stores what getUrlBySceneType(sceneType) hands back. */
    public void setUrlBySceneType(int sceneType, String url) {
        urlsBySceneType.put(sceneType, url);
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
