package com.yy.mobile.ui.streamlight;

import android.support.v4.app.FragmentManager;

/**
 * Makes the stream-light controller of a room environment ({@code env_key} of the component's
 * arguments): 0 the live room, 1 the entertainment (NS) room, 2 a recorded replay.
 */
public final class GiftComponentControllerFactory {

    /**
     * These values are compared exactly in create, so a new room kind needs its own branch there.
     */
    public static final int ENV_LIVE = 0;
    public static final int ENV_ENT = 1;
    public static final int ENV_REPLAY = 2;

    private GiftComponentControllerFactory() {
    }

    /**
     * Any value other than 1 or 2 gets the live-room controller, including an unknown or missing
     * environment.
     */
    public static GiftComponentControllerBase create(int env, FragmentManager fragmentManager) {
        if (env == ENV_REPLAY) {
            return new RecordStreamController(fragmentManager);
        }
        if (env == ENV_ENT) {
            return new EntGiftComponentController(fragmentManager);
        }
        return new GiftComponentController(fragmentManager);
    }
}
