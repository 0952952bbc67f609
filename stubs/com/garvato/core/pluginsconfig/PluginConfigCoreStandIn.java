package com.garvato.core.pluginsconfig;

/**
 * Stand-in implementation of the host app's PluginConfigCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class PluginConfigCoreStandIn implements PluginConfigCore {
    public final java.util.List<Object[]> setConfigCalls = new java.util.ArrayList<>();
    private final java.util.Map<String, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

    /** Records the call and keeps the value for {@link #getProperty}. */
    @Override
    public void setConfig(String key, Object value) {
        setConfigCalls.add(new Object[]{key, value});
        if (key != null) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key, T defaultValue) {
        Object v = key == null ? null : values.get(key);
        return v == null ? defaultValue : (T) v;
    }
}
