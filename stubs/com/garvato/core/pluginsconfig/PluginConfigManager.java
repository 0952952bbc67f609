package com.garvato.core.pluginsconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's plug-in config manager: which plug-in shows a channel of a given
 * template. It answers what the host stored with {@link #putPluginConfigInfo}, else null.
 */
public class PluginConfigManager {
    private static final PluginConfigManager INSTANCE = new PluginConfigManager();

    private final Map<String, PluginConfigInfo> infos = new ConcurrentHashMap<>();

    public static PluginConfigManager getInstance() {
        return INSTANCE;
    }

    public void putPluginConfigInfo(String templateId, long topSid, long subSid, PluginConfigInfo info) {
        infos.put(key(templateId, topSid, subSid), info);
    }

    public PluginConfigInfo getPluginConfigInfo(String templateId, long topSid, long subSid) {
        return infos.get(key(templateId, topSid, subSid));
    }

    private static String key(String templateId, long topSid, long subSid) {
        return templateId + "/" + topSid + "/" + subSid;
    }
}
