package com.garvato.core;

/**
 * Stand-in for the host app's base environment: which service set-up (product or test servers)
 * the app talks to. It keeps what {@link #setSvcSetting} gives it; the product servers by default.
 */
public class BaseEnv {

    /** The service set-ups the host can run against. */
    public enum SvcSetting {
        Product,
        Dev,
        Test
    }

    private static final BaseEnv INSTANCE = new BaseEnv();

    private volatile SvcSetting svcSetting = SvcSetting.Product;

    public static BaseEnv instance() {
        return INSTANCE;
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public void setSvcSetting(SvcSetting setting) {
        svcSetting = setting == null ? SvcSetting.Product : setting;
    }
}
