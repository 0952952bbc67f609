package com.yy.mobile.ui.chatemotion.uicore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Danmu (bullet) state of the room and the channels that run in OW mode.
 * <p>
 * The bullet state is the room-wide danmu switch: 1 means danmu is banned for everybody, so the
 * danmu button hides and danmu stays off. A channel in OW mode (a game-template channel on the
 * whitelist, keyed by its sid as a decimal string) sends gifts to the channel owner and uses its
 * alternate sid.
 */
public class BulletStateCore {
    /** Bullet state: danmu allowed. */
    public static final int BULLET_STATE_NORMAL = 0;
    /** Bullet state: danmu banned for the whole room. */
    public static final int BULLET_STATE_BANNED = 1;

    /**
     * Volatile, so readers on any thread see the latest state.
     */
    private volatile int bulletState = BULLET_STATE_NORMAL;
    /**
     * Single contains and add calls are synchronized; iterating the set needs a lock on it.
     */
    private final Set<String> owModeChannels = Collections.synchronizedSet(new HashSet<String>());

    /**
     * @return the room's bullet state, BULLET_STATE_*
     */
    public int getBulletState() {
        return bulletState;
    }

    /**
     * @param sid a channel sid as a decimal string
     * @return whether that channel runs in OW mode
     */
    public boolean isOwMode(String sid) {
        // The sid must match the stored string exactly, so "0123" and "123" differ. Null is never
        // in OW mode.
        return sid != null && owModeChannels.contains(sid);
    }
}
