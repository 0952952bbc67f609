package com.alibaba.android.arouter.facade.template;

/**
 * Stand-in for the host's router contract for a plug-in's generated
 * {@code ARouter$$PluginInitalizer$$<plugin>}: it hands over the plug-in's interceptor, provider
 * and route-root indexes (any may be null), which the host loads into its router when the
 * plug-in starts.
 */
public interface IPluginInitalizer {

    /** The plug-in's interceptors, or null when it has none. */
    IInterceptorGroup initInterceptorsIndex();

    /** The plug-in's providers, keyed by the interface each is looked up under. */
    IProviderGroup initProviderIndex();

    /** The plug-in's route groups, by group name. */
    IRouteRoot initRootIndex();
}
