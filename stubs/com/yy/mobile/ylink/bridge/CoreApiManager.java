package com.yy.mobile.ylink.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's bridge registry of APIs: an implementation is registered under the
 * API class it implements (by the host for its own APIs, by a plug-in at start for the APIs it
 * offers) and looked up by that class.
 */
public final class CoreApiManager {

    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();

    private CoreApiManager() {
    }

    /** Returns the registry. */
    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers an implementation under its API class, replacing an earlier one; a null
     * implementation removes the entry.
     */
    public <T> void registerApi(Class<T> api, T impl) {
        if (impl == null) {
            apis.remove(api);
        } else {
            apis.put(api, impl);
        }
    }

    /** Returns the implementation registered under the API class, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> api) {
        return api == null ? null : (T) apis.get(api);
    }
}
