package com.yy.mobile.ui.profile;

import com.yy.mobile.util.log.Logger;

/**
 * Counts the shares started from the room's interaction bar.
 */
public final class ShareStatistics {

    private static final String TAG = "ShareStatistics";

    private static int sShares;

    private ShareStatistics() {
    }

    /** @param fromRoom true when the share was started from inside the live room */
    public static synchronized void recordShare(boolean fromRoom) {
        // The method is synchronized so concurrent shares aren't lost. The count lives only as
        // long as the process.
        sShares++;
        Logger.info(TAG, "share %d started (from the room: %s)", sShares, fromRoom);
    }
}
