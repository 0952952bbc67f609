package com.garvato.core.pay;

/**
 * Stand-in for the host app's pay configuration: holds the config value the host's config
 * delivery stores (null until then).
 */
public final class PayConfigManager {

    private static final PayConfigManager INSTANCE = new PayConfigManager();

    private volatile String configValue;

    private PayConfigManager() {
    }

    public static PayConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfigValue() {
        return configValue;
    }

    /** Stores what {@link #getConfigValue()} hands back. */
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
