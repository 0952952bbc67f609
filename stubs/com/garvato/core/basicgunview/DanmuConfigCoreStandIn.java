package com.garvato.core.basicgunview;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in implementation of the host app's DanmuConfigCore: hands back the view stored for a
 * channel, and the OpenGL surface (the host's default) for any other.
 */
public class DanmuConfigCoreStandIn implements DanmuConfigCore {

    private final Map<Long, DanmuConfigValue> configs = new HashMap<>();

    @Override
    public synchronized DanmuConfigValue getDanmuConfig(long topSid, boolean replay) {
        DanmuConfigValue value = configs.get(topSid);
        return value == null ? DanmuConfigValue.OpenGLSurfaceView : value;
    }

    /** Stores the view a channel uses, as the host's configuration gives it. */
    public synchronized void setDanmuConfig(long topSid, DanmuConfigValue value) {
        configs.put(topSid, value);
    }
}
