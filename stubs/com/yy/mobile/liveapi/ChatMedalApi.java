package com.yy.mobile.liveapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's API that maps a chat medal's image key to the host's local
 * drawable for it. The host registers an implementation with {@code CoreApiManager}; this
 * stand-in knows the medals the host puts into it.
 */
public abstract class ChatMedalApi {

    private final Map<String, Integer> medals = new ConcurrentHashMap<>();

    /** The drawable resource id for medal {@code imgKey}, or 0 when the host has none. */
    public int getMedalResId(String imgKey) {
        Integer resId = imgKey == null ? null : medals.get(imgKey);
        return resId == null ? 0 : resId;
    }

    /** Called by the host: medal {@code imgKey} is drawn with {@code resId}. */
    public void putMedalResId(String imgKey, int resId) {
        medals.put(imgKey, resId);
    }
}
