package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host router's loading of a plug-in's route tables: what the host's router
 * does with an {@link IPluginInitalizer} when a plug-in starts. The plug-in's route groups are
 * loaded at once (merged with a group of the same name that the host or another plug-in already
 * has), and its provider and interceptor indexes are added to the router's.
 */
public final class PluginRouteLoader {

    private PluginRouteLoader() {
    }

    /**
     * Loads the plug-in's tables into the router.
     *
     * @throws IllegalStateException when a route group of the plug-in cannot be made
     */
    public static synchronized void load(IPluginInitalizer initalizer) {
        IRouteRoot root = initalizer.initRootIndex();
        if (root != null) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            root.loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                try {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot load route group " + group.getKey(), e);
                }
            }
        }
        IProviderGroup providers = initalizer.initProviderIndex();
        if (providers != null) {
            providers.loadInto(Warehouse.providersIndex);
        }
        IInterceptorGroup interceptors = initalizer.initInterceptorsIndex();
        if (interceptors != null) {
            interceptors.loadInto(Warehouse.interceptorsIndex);
        }
    }
}
