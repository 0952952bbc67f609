package com.yy.mobile.uniondif;

/**
 * Stand-in for the host app's app-identity settings: the key under which config-centre entries
 * keyed per app are looked up. The host sets it.
 */
public final class AppIdConfig {

    private static final AppIdConfig INSTANCE = new AppIdConfig();

    private volatile String configKey;

    private AppIdConfig() {
    }

    public static AppIdConfig getInstance() {
        return INSTANCE;
    }

    /** This app's config key, or null before the host has set it. */
    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String key) {
        configKey = key;
    }
}
