package com.duowan.mobile.main.kinds;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's store of experiment values as the A/B server handed them out:
 * one string value per experiment key.
 */
public class KindStorage {

    private final Map<String, String> values = new HashMap<>();

    public synchronized void putValue(String key, String value) {
        values.put(key, value);
    }

    /** The stored value of the experiment, or {@code defaultValue} while none was given. */
    public synchronized String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
