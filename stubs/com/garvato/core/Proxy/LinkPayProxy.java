package com.garvato.core.Proxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's link pay proxy: keeps the extras that the next link payment carries.
 */
public final class LinkPayProxy {
    private static final LinkPayProxy INSTANCE = new LinkPayProxy();

    private Map<String, String> linkPayExtras = Collections.emptyMap();

    public static LinkPayProxy getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the extras for the next link payment. */
    public synchronized void setLinkPayExtras(Map<String, String> extras) {
        linkPayExtras = extras == null ? Collections.<String, String>emptyMap() : new HashMap<>(extras);
    }

    /** The extras last set. */
    public synchronized Map<String, String> getLinkPayExtras() {
        return linkPayExtras;
    }
}
