/*
 * Cuts strings longer than maxLength to maxLength - 1 characters followed by three dots.
 */
package com.yy.mobile.ui.publicchat.top

object EllipsisHelper {
    fun ellipsize(input: String, maxLength: Int): String {
        return if (input.length > maxLength) {
            input.substring(0, maxLength - 1) + "..."
        } else {
            input
        }
    }
}
