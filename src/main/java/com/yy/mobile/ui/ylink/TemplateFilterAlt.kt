package com.yy.mobile.ui.ylink

/**
 * The template filter of the chat flavour: the chat room shows every template itself, so no
 * channel update ever asks for a rejoin.
 */
class TemplateFilterAlt : SpdtTemplateFilter {
    /**
     * Always false, for any template id, the empty one included.
     */
    override fun accepts(templateId: String): Boolean = false
}
