package com.garvato.core.Proxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's module switch: which of the plug-in's modules a channel template
 * leaves out. It holds what the host (or a test) sets; a template set nothing for skips nothing.
 */
public final class ModuleProxy {
    private static final ModuleProxy INSTANCE = new ModuleProxy();

    private final Map<String, Set<String>> skipped = new ConcurrentHashMap<>();

    private ModuleProxy() {
    }

    public static ModuleProxy getInstance() {
        return INSTANCE;
    }

    /** Sets the modules the template leaves out (what the host's switch config says). */
    public void setSkipModules(String templateId, Set<String> moduleNames) {
        if (templateId == null) {
            return;
        }
        skipped.put(templateId, Collections.unmodifiableSet(new HashSet<>(moduleNames)));
    }

    /** Whether the template leaves the named module out. */
    public boolean isSkipModule(String templateId, String moduleName) {
        Set<String> names = templateId == null ? null : skipped.get(templateId);
        return names != null && names.contains(moduleName);
    }
}
