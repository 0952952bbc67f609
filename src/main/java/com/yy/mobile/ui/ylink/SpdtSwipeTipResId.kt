/*
 * Supplies a swipe tip resource id whose implementation depends on the build flavor.
 */
package com.yy.mobile.ui.ylink

import com.teldafen.mobile.spdt.annotation.SpdtExpect

@SpdtExpect
interface SpdtSwipeTipResId {
    fun getTipResId(): Int
}
