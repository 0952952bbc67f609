package com.yy.mobile.ui.ylink

import com.yy.mobile.plugin.pluginunionlive.R

/**
 * The swipe tip of the chat flavour: swiping moves to another chat room.
 */
class SwipeTipResIdAlt : SpdtSwipeTipResId {
    /**
     * The same tip for every chat room; nothing is read.
     */
    override fun getTipResId(): Int = R.string.swipe_tip_chat_room
}
