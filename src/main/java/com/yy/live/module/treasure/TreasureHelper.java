/*
 * Answers two questions about the current channel: whether the current mic info reports open, and
 * whether the logged-in user holds the top mic while it is open.
 */
package com.yy.live.module.treasure;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.channel.micinfo.ChannelMicCore;
import com.garvato.core.CoreManager;

public class TreasureHelper {

    public static boolean isTreasureOpen() {
        return CoreManager.getCore(ChannelMicCore.class).getCurrentMicInfo().isOpen();
    }

    public static boolean isOwnAnchor() {
        // Both conditions must hold, so matching the top mic uid alone is not enough.
        if (isTreasureOpen() && CoreManager.getChannelCore().getCurrentTopMicId() == LoginUtil.getUid())
            return true;
        return false;
    }
}
