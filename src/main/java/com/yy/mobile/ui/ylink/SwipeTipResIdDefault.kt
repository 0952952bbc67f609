package com.yy.mobile.ui.ylink

import com.yy.mobile.plugin.pluginunionlive.R

/**
 * The swipe tip of the live flavours: swiping moves to another live room.
 */
class SwipeTipResIdDefault : SpdtSwipeTipResId {
    /**
     * The same tip for every live room; nothing is read.
     */
    override fun getTipResId(): Int = R.string.swipe_tip_live_room
}
