package com.garvato.core.plugincenter;

import com.yy.hiidostatis.defs.obj.Property;

/**
 * Stand-in for the host app's plug-in-centre helper of the core library: makes the statistics
 * property that plug-in-centre reports carry (an empty one here; the host adds its own fields).
 */
public final class PluginCenterApi {

    private PluginCenterApi() {
    }

    /** A new statistics property for a plug-in-centre report. */
    public static Property createProperty() {
        return new Property();
    }
}
