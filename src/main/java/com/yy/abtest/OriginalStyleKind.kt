/*
 * Button-style group whose group value is "2", with a display label.
 */
package com.yy.abtest

/**
 * 原样式
 */
class OriginalStyleKind : ButtonStyleKind() {

    override fun groupValue(): String {
        return "2"
    }

    fun displayName(): String {
        return "原样式"
    }

}
