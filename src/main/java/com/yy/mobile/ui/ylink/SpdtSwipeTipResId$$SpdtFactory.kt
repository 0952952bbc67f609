/*
 * Picks the swipe tip implementation by the class of the current flavor object: the chat flavor
 * gets SwipeTipResIdAlt, and any other flavor gets SwipeTipResIdDefault, so create never returns
 * null.
 */
package com.yy.mobile.ui.ylink

import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.SpdtFactory
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtKeep

@SpdtKeep
class `SpdtSwipeTipResId$$SpdtFactory` : SpdtFactory<SpdtSwipeTipResId> {
    override fun create(): SpdtSwipeTipResId? {
        val clazz = ResourceUtils.getFlavor()::class.java
        return if (clazz == ChatSpdtAnnotation::class.java) {
            SwipeTipResIdAlt()
        } else {
            SwipeTipResIdDefault()
        }
    }
}
