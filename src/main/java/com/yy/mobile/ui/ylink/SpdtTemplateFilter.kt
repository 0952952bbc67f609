/*
 * Decides per build flavor whether a template id is accepted; its factory may supply no
 * implementation.
 */
package com.yy.mobile.ui.ylink

import com.teldafen.mobile.spdt.annotation.SpdtExpect

@SpdtExpect
interface SpdtTemplateFilter {
    fun accepts(templateId: String): Boolean
}
