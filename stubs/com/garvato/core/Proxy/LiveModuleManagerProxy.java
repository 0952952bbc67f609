package com.garvato.core.Proxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host app's live module manager proxy: the host side of the plug-in's module
 * manager. It keeps the gift parameters of the host's closed-loop gift flow and the modules that the
 * host skips per template; it holds only what is put into it.
 */
public final class LiveModuleManagerProxy {
    private static final LiveModuleManagerProxy INSTANCE = new LiveModuleManagerProxy();

    private final Map<String, String> giftParams = new HashMap<>();
    private final Map<String, Set<String>> skippedModules = new HashMap<>();

    public static LiveModuleManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The gift parameters of the closed-loop gift flow; the map itself, so callers may add to it. */
    public synchronized Map<String, String> getGiftParams() {
        return giftParams;
    }

    /** Whether the host skips the given module in rooms of the given template. */
    public synchronized boolean isModuleSkipped(String templateId, String moduleName) {
        Set<String> names = skippedModules.get(templateId);
        return names != null && names.contains(moduleName);
    }

    /** Drops what the proxy keeps for one template. */
    public synchronized void release(String templateId) {
        skippedModules.remove(templateId);
    }

    /** Drops everything the proxy keeps. */
    public synchronized void release() {
        giftParams.clear();
        skippedModules.clear();
    }
}
