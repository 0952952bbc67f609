package com.yy.mobile.util.json;

import com.google.gson.Gson;

/**
 * Stand-in for the host app's JSON helper, backed by Gson.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** The object as JSON text ("null" for null). */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
