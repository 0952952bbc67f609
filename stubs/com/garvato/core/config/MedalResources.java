package com.garvato.core.config;

import com.yy.live.module.noble.NobleIcons;
import com.yy.mobile.util.DensityUtil;

/**
 * Stand-in for the host app's MedalResources: the noble medal icon of a level and the size it is
 * drawn at in chat. The icons are the plug-in's own noble icons.
 */
public final class MedalResources {
    /** Width of a noble medal in chat, in pixels. */
    public static int nobleIconWidth = DensityUtil.dip2px(20f);
    /** Height of a noble medal in chat, in pixels. */
    public static int nobleIconHeight = DensityUtil.dip2px(20f);

    private MedalResources() {
    }

    /**
     * @return the drawable id of the noble medal of a level, 0 for a level without one
     */
    public static int getNobleIconRes(int nobleLevel) {
        return NobleIcons.getNobleIcon25(nobleLevel);
    }
}
