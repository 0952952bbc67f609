package com.yy.mobile.ui.programinfo;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * Picks the background of an official channel's header in its normal (not pressed) state. The
 * pressed state is always official_liveroom_logobg_press. Every official channel has the same
 * background.
 */
public final class ProgramInfoBgHelper {

    private ProgramInfoBgHelper() {
    }

    /** The normal-state header background of official channel {@code topSid}. */
    public static int getBgResId(long topSid) {
        // topSid is not read, so any id, 0 included, gives this drawable.
        return R.drawable.official_liveroom_logobg_normal;
    }
}
