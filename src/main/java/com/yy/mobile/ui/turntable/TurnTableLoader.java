package com.yy.mobile.ui.turntable;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TurntableShowEvent;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.util.log.Logger;

/**
 * Opens the turntable: with the channel's turntable open and its resources at hand it closes the
 * loading spinner and asks for the turntable popup (a TurntableShowEvent carrying the resource
 * folder, answered by TurnTableAccess); otherwise it only closes the spinner.
 */
public class TurnTableLoader {
    private static final String TAG = "TurnTableLoader";

    /**
     * @return true when the turntable popup was asked for
     */
    public boolean loadTurnTable() {
        // winnerSvgaFile holds the entry info of the turntable.
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        // The spinner is hidden before the check, so it closes on both paths.
        TurnTableLoading.hideLoading();
        // Only status 1 lets the popup open. A missing config counts as closed.
        if (info == null || info.status != 1) {
            Logger.info(TAG, "turntable closed or not configured: " + info);
            return false;
        }
        EventCenter.getDefault().post(new TurntableShowEvent(info.filePath));
        return true;
    }
}
