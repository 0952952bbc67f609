package com.garvato.core.live.basedata;

import com.google.gson.Gson;

/**
 * Stand-in for the host's shared Gson instance.
 */
public final class GsonProvider {

    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
