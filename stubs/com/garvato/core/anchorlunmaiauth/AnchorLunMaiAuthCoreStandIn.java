package com.garvato.core.anchorlunmaiauth;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in for the anchor link-mic authority core: keeps the authorities the server told
 * (through {@link #setAuthInfo}) and hands them back.
 */
public class AnchorLunMaiAuthCoreStandIn implements AnchorLunMaiAuthCore {

    private final Map<String, AnchorLunMaiAuthInfo> infos = new HashMap<>();

    private static String key(long uid, long topSid, long subSid) {
        return uid + "/" + topSid + "/" + subSid;
    }

    /** Stores the authority the server gave for {@code info.uid} in its channel. */
    public synchronized void setAuthInfo(AnchorLunMaiAuthInfo info) {
        infos.put(key(info.uid, info.topSid, info.subSid), info);
    }

    @Override
    public synchronized AnchorLunMaiAuthInfo getAuthInfo(long uid, long topSid, long subSid) {
        return infos.get(key(uid, topSid, subSid));
    }
}
