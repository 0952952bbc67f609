/*
 * Chooses a template filter from the class of the current flavor object. Primary and secondary
 * both get TemplateFilterImpl and chat gets TemplateFilterAlt.
 */
package com.yy.mobile.ui.ylink

import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.SpdtFactory
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SecondarySpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtKeep

@SpdtKeep
class `SpdtTemplateFilter$$SpdtFactory` : SpdtFactory<SpdtTemplateFilter> {
    override fun create(): SpdtTemplateFilter? {
        // Matching is by class, so a flavor class not listed below falls to the else branch and
        // create returns null; callers must handle a missing filter.
        val clazz = ResourceUtils.getFlavor()::class.java
        // The primary and secondary flavors share one filter implementation; chat gets its own.
        return when (clazz) {
            PrimarySpdtAnnotation::class.java -> TemplateFilterImpl()
            SecondarySpdtAnnotation::class.java -> TemplateFilterImpl()
            ChatSpdtAnnotation::class.java -> TemplateFilterAlt()
            else -> null
        }
    }

}
