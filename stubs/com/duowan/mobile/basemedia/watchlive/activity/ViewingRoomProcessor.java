package com.duowan.mobile.basemedia.watchlive.activity;

/**
 * Stand-in for the host app's ViewingRoomProcessor.
 */
public class ViewingRoomProcessor {
    private Object currentSceneValue;

    public Object getCurrentScene() {
        return currentSceneValue;
    }

    /** Stores what getCurrentScene() hands back. */
    public void setCurrentSceneValue(Object v) {
        currentSceneValue = v;
    }

    private static final ViewingRoomProcessor INSTANCE = new ViewingRoomProcessor();

    public static ViewingRoomProcessor getInstance() {
        return INSTANCE;
    }
}
