/*
 * Button-style group whose group value is "1", with a display label.
 */
package com.yy.abtest

/**
 * 文字样式
 */
class TextStyleKind : ButtonStyleKind() {

    override fun groupValue(): String {
        return "1"
    }

    fun displayName(): String {
        return "文字样式"
    }

}
