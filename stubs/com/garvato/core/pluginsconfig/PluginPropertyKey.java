package com.garvato.core.pluginsconfig;

/**
 * Stand-in for the host app's PluginPropertyKey: the keys of the plug-in properties that the
 * host's config (PluginConfigCore) holds.
 */
public enum PluginPropertyKey {
    CodeRateLayout,
    ComboAllChannelNotifyToSubSid,
    NetWorkLossTips,
    NoblePrivilegeLayout,
    OpenAnchorCardSignLayout,
    RevenueMarqueSpeed,
    UserInfoCardUseReserve;

    /**
     * @return the key the property is stored under
     */
    public String getKey() {
        return name();
    }
}
