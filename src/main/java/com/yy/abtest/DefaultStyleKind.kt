/*
 * Default button-style group: its group value is "default", with a display label.
 */
package com.yy.abtest

/**
 * 默认样式
 */
class DefaultStyleKind : ButtonStyleKind() {

    override fun groupValue(): String {
        return "default"
    }

    fun displayName(): String {
        return "默认"
    }

}
