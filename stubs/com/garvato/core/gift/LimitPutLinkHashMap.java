package com.garvato.core.gift;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's bounded gift cache: an insertion-ordered map that drops its eldest
 * entry once it holds more than its limit.
 */
public class LimitPutLinkHashMap<K, V> extends LinkedHashMap<K, V> {

    private final long limit;

    public LimitPutLinkHashMap(long limit) {
        this.limit = limit;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > limit;
    }
}
