package com.yy.mobile.ui.ylink

/**
 * The template filter of the live flavours: a channel whose template is none of this plug-in's
 * templates ([TemplateSelector.templateNames]) is accepted, i.e. the room must be left and
 * joined again elsewhere.
 */
class TemplateFilterImpl : SpdtTemplateFilter {
    /**
     * True for any id, empty included, that is not listed in templateNames.
     */
    override fun accepts(templateId: String): Boolean =
        !TemplateSelector.getInstance().templateNames.contains(templateId)
}
