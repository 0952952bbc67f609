package com.yy.mobile.ui.ylink

import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.SpdtFactory
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.DefaultSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtAnnotationAlt
import com.teldafen.mobile.spdt.annotation.SpdtKeep

@SpdtKeep
class `SpdtTemplateFilter$$SpdtFactory` : SpdtFactory<SpdtTemplateFilter> {
    override fun create(): SpdtTemplateFilter? {
        val clazz = ResourceUtils.getFlavor()::class.java
        // The default and alt flavors share one filter implementation; chat gets its own.
        return when (clazz) {
            DefaultSpdtAnnotation::class.java -> TemplateFilterImpl()
            SpdtAnnotationAlt::class.java -> TemplateFilterImpl()
            ChatSpdtAnnotation::class.java -> TemplateFilterAlt()
            else -> null
        }
    }

}
