package com.duowan.mobile.basemedia.watchlive.template;

import com.duowan.mobile.basemedia.watchlive.template.adapter.TemplateInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the live templates by name. A name nobody registered answers a template that is
 * neither enabled nor available.
 */
public final class TemplateManager {
    private static final Map<String, TemplateInfo> TEMPLATES = new ConcurrentHashMap<>();

    private TemplateManager() {
    }

    public static void registerTemplateInfo(TemplateInfo info) {
        // A later info with the same name replaces the earlier one. ConcurrentHashMap rejects a
        // null name.
        TEMPLATES.put(info.getName(), info);
    }

    public static TemplateInfo getTemplateInfo(String name) {
        TemplateInfo info = TEMPLATES.get(name);
        // The fallback is made anew on each call and is never stored.
        return info != null ? info : new TemplateInfo(name, false, false);
    }
}
