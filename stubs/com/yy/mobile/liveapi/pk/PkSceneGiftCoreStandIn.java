package com.yy.mobile.liveapi.pk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's PkSceneGiftCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class PkSceneGiftCoreStandIn implements PkSceneGiftCore {

    private boolean sceneGiftEnabled;
    private PkSceneGiftInfo sceneGiftInfo;
    private int keys;
    /** Requests sent, as "info:sid/ssid/uid" or "scene:key". */
    public final List<String> requests = new ArrayList<>();

    @Override
    public boolean isSceneGiftEnabled() {
        return sceneGiftEnabled;
    }

    public void setSceneGiftEnabled(boolean enabled) {
        sceneGiftEnabled = enabled;
    }

    @Override
    public PkSceneGiftInfo getSceneGiftInfo() {
        return sceneGiftInfo;
    }

    public void setSceneGiftInfo(PkSceneGiftInfo info) {
        sceneGiftInfo = info;
    }

    @Override
    public void requestPkSceneGiftInfo(long sid, long ssid, long anchorUid) {
        requests.add("info:" + sid + "/" + ssid + "/" + anchorUid);
    }

    @Override
    public String createSceneKey(long sid, long ssid, long anchorUid) {
        String key = sid + "_" + ssid + "_" + anchorUid + "_" + (++keys);
        requests.add("scene:" + key);
        return key;
    }
}
