package com.garvato.core.pluginsconfig;

/**
 * Stand-in for the host app's PluginConfigCore: the plug-in properties the host's config centre
 * hands out, by {@link PluginPropertyKey#getKey()}.
 */
public interface PluginConfigCore {

    void setConfig(String key, Object value);

    /**
     * @return the value stored under the key, or {@code defaultValue} when none is
     */
    <T> T getProperty(String key, T defaultValue);
}
