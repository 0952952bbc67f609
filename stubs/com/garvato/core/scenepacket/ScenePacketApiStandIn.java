/*
 * Keeps the scene packet state that the host's side or a test stores through its setters and hands
 * it back as stored, with 0, false or null for anything never set, a new empty map from
 * getScenePacketInfo for an unknown type, and 0 for every flag of a type that setFlags never saw.
 * The request and report methods only log each call, as an empty array in that method's own list
 * or as a tagged string in reports.
 */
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

    private int currentType;
    private final java.util.Map<Integer, java.util.Map<String, String>> infos = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, int[]> flags = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, String> ploys = new java.util.concurrent.ConcurrentHashMap<>();
    private boolean allReceived;
    private int showCount;
    private boolean beadVisible;
    /** Reports sent, as "tips:type", "click:type", "svga:type", "firstShow", "refresh:type". */
    public final java.util.List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Stores the info that getScenePacketInfo(type) hands back. */
    public void setScenePacketInfo(int type, java.util.Map<String, String> info) {
        infos.put(type, info);
    }

    @Override
    public java.util.Map<String, String> getScenePacketInfo(int type) {
        java.util.Map<String, String> info = infos.get(type);
        return info == null ? new java.util.HashMap<String, String>() : info;
    }

    /** Stores the tips, svga and popup flags of {@code type}. */
    public void setFlags(int type, int tips, int svga, int popup) {
        flags.put(type, new int[]{tips, svga, popup});
    }

    private int flag(int type, int index) {
        int[] f = flags.get(type);
        return f == null ? 0 : f[index];
    }

    @Override
    public int getTipsFlag(int type) {
        return flag(type, 0);
    }

    @Override
    public int getSvgaFlag(int type) {
        return flag(type, 1);
    }

    @Override
    public int getPopupFlag(int type) {
        return flag(type, 2);
    }

    public void setPloy(int type, String ploy) {
        ploys.put(type, ploy);
    }

    @Override
    public String getPloy(int type) {
        return ploys.get(type);
    }

    public void setAllReceived(boolean allReceived) {
        this.allReceived = allReceived;
    }

    @Override
    public boolean isAllReceived() {
        return allReceived;
    }

    @Override
    public int getShowCount() {
        return showCount;
    }

    @Override
    public void setShowCount(int count) {
        showCount = count;
    }

    @Override
    public void setBeadVisible(boolean visible) {
        beadVisible = visible;
    }

    public boolean isBeadVisible() {
        return beadVisible;
    }

    @Override
    public void recordTipsShown(int type) {
        reports.add("tips:" + type);
    }

    @Override
    public void reportClick(int type) {
        reports.add("click:" + type);
    }

    @Override
    public void reportSvgaFinish(int type) {
        reports.add("svga:" + type);
    }

    @Override
    public void markFirstShow() {
        reports.add("firstShow");
    }

    @Override
    public void refreshPacketList(int type) {
        reports.add("refresh:" + type);
    }

    @Override
    public int getCurrentType() {
        return currentType;
    }

    @Override
    public void setCurrentType(int type) {
        currentType = type;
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
    public void setCachedUrl(String cachedUrl) {
        cachedUrlValue = cachedUrl;
    }
}
