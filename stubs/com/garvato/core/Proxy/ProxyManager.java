package com.garvato.core.Proxy;

import com.yy.mobile.liveapi.commonnotice.event.StreamLightLayoutInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's layout proxy manager: the layout infos that other plug-ins hand the
 * host for some room kinds (key 1: the stream light), kept so that a component that comes up later
 * can place itself. It holds only what {@link #putLayoutInfo} was given.
 */
public class ProxyManager {

    private static final ProxyManager INSTANCE = new ProxyManager();

    private final LayoutProxy proxy = new LayoutProxy();

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    /** Keeps {@code info} as the layout info of kind {@code key}. */
    public void putLayoutInfo(int key, StreamLightLayoutInfo info) {
        if (info == null) {
            proxy.layoutInfos.remove(key);
        } else {
            proxy.layoutInfos.put(key, info);
        }
    }

    /** Whether a layout info of kind {@code key} is kept. */
    public boolean hasProxy(int key) {
        return proxy.layoutInfos.containsKey(key);
    }

    public LayoutProxy getProxy() {
        return proxy;
    }

    /** Drops the kept layout infos. */
    public void release() {
        proxy.layoutInfos.clear();
    }

    /** The kept layout infos by kind. */
    public static class LayoutProxy {
        private final Map<Integer, StreamLightLayoutInfo> layoutInfos = new ConcurrentHashMap<>();

        public Map<Integer, StreamLightLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }
    }
}
