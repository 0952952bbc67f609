package com.yy.mobile.ui.actmedal.core;

import android.content.Context;

import com.yy.mobile.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity (act) medals: the medal each user carries, as gifts announce it, and the sizes the
 * medal and tail-light icons take in danmu lines and in the public chat.
 */
public class ActMedalConfig {
    /** Act medal or tail light in a danmu line. */
    private static final float ICON_WIDTH_DP = 36f;
    /**
     * Scaled by screen density: at density 2, a 36 x 15 dp icon is about 72 x 30 px.
     */
    private static final float ICON_HEIGHT_DP = 15f;
    /** Act medal in the public chat. */
    private static final float MEDAL_WIDTH_DP = 44f;
    /**
     * 44 x 18 dp, wider than the danmu icon, which is 36 x 15 dp.
     */
    private static final float MEDAL_HEIGHT_DP = 18f;
    /** Tail light in the public chat. */
    private static final float TAIL_ICON_WIDTH_DP = 18f;
    private static final float TAIL_ICON_HEIGHT_DP = 18f;

    /**
     * Keyed by uid. It holds one medal per user, the last one announced.
     */
    private final Map<Long, ActMedalInfo> medals = new HashMap<>();

    /**
     * Records the act medal a gift announced for its sender.
     */
    public synchronized void handleActMedal(long uid, ActMedalInfo info) {
        // A null info means the user has no medal now, so the old one is dropped rather than kept.
        if (info == null) {
            medals.remove(uid);
        } else {
            medals.put(uid, info);
        }
    }

    /**
     * Forgets every recorded act medal (the user left the channel they were announced in).
     */
    public synchronized void clear() {
        medals.clear();
    }

    /**
     * @return the act medal last announced for the user, or null
     */
    public synchronized ActMedalInfo getActMedalInfo(long uid) {
        return medals.get(uid);
    }

    /**
     * Pixels are computed on every call for the given context, so nothing here is cached across
     * densities.
     */
    public int getIconWidth(Context context) {
        return DensityUtil.dip2px(ICON_WIDTH_DP, context);
    }

    public int getIconHeight(Context context) {
        return DensityUtil.dip2px(ICON_HEIGHT_DP, context);
    }

    public int getMedalWidth(Context context) {
        return DensityUtil.dip2px(MEDAL_WIDTH_DP, context);
    }

    public int getMedalHeight(Context context) {
        return DensityUtil.dip2px(MEDAL_HEIGHT_DP, context);
    }

    public int getTailIconWidth(Context context) {
        return DensityUtil.dip2px(TAIL_ICON_WIDTH_DP, context);
    }

    public int getTailIconHeight(Context context) {
        return DensityUtil.dip2px(TAIL_ICON_HEIGHT_DP, context);
    }
}
