package com.yy.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's HTTP request parameters: name/value pairs in the order they were
 * put.
 */
public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String name, String value) {
        params.put(name, value);
    }

    public String get(String name) {
        return params.get(name);
    }

    /** The parameters, in the order they were put. */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
