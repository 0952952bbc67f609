/*
 * Static fields hold live-room UI state that every caller shares and may change directly, and
 * getCurrentSid chooses between the channel core's alternate and default sid.
 */
package com.yy.live.publicapi;

import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore;
import com.garvato.core.CoreManager;

/**
 * 维护当前直播界面的状态
 */

public class LivePublicState {

    public static boolean giftEnabled = false;
    /** Whether the room runs an activity (the stream light then leaves it room). */
    public static boolean hasActivity = false;

    public static boolean giftLoaded = false;

    /**
     * Starts as the gift icon state until some caller assigns another value.
     */
    public static IGiftServiceApi.GiftIconState giftIconState = IGiftServiceApi.GiftIconState.gift;


    /**
     * Returns the alternate sid only when the channel core has one and BulletStateCore reports OW
     * mode for the current top sid, passed as its decimal string; every other case falls back to
     * the default sid.
     */
    public static long getCurrentSid() {
        if (CoreManager.getChannelCore().hasAlternateSid()) {
            long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            BulletStateCore bulletStateCore = CoreManager.getCore(BulletStateCore.class);
            if (bulletStateCore.isOwMode(String.valueOf(topSid))) {
                return CoreManager.getChannelCore().getAlternateSid();
            }
        }
        return CoreManager.getChannelCore().getDefaultSid();
    }
}
