/*
 * Picks which loading effect to build from the class of the current flavor marker. Both no-loading
 * markers get the hidden effect, the chat marker gets the blurred one, and anything else falls
 * back to the animated default.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.HiddenLoadingSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.NoLoadingSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtKeep
import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.SpdtFactory

@SpdtKeep
class `AudienceLoadingEffect$$SpdtFactory` : SpdtFactory<AudienceLoadingEffect> {
    override fun create(): AudienceLoadingEffect? {
        val markerClazz = ResourceUtils.getFlavor().javaClass
        // The match is on the exact runtime class, so a subclass of a marker lands in the default
        // branch.
        return when (markerClazz) {
            NoLoadingSpdtAnnotation::class.java -> {
                HiddenLoadingEffect()
            }
            HiddenLoadingSpdtAnnotation::class.java -> {
                HiddenLoadingEffect()
            }
            ChatSpdtAnnotation::class.java -> {
                BlurLoadingEffect()
            }
            else -> {
                //未命中
                AnimatedLoadingEffect()
            }
        }
    }
}
