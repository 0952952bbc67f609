package com.garvato.core.pluginsconfig;

/**
 * Stand-in for the host app's PluginPropertyKey.
 */
public class PluginPropertyKey {

    /** CodeRateLayout values. */
    public enum CodeRateLayout {
        getKey
    }

    /** ComboAllChannelNotifyToSubSid values. */
    public enum ComboAllChannelNotifyToSubSid {
        getKey
    }

    /** NetWorkLossTips values. */
    public enum NetWorkLossTips {
        getKey
    }

    /** NoblePrivilegeLayout values. */
    public enum NoblePrivilegeLayout {
        getKey
    }

    /** RevenueMarqueSpeed values. */
    public enum RevenueMarqueSpeed {
        getKey
    }

    /** UserInfoCardUseReserve values. */
    public enum UserInfoCardUseReserve {
        getKey
    }
}
