/*
 * Wraps a SupplementChange and gives it a serial from a shared counter at construction. Equality
 * and hash use only that serial, so two features with the same change still differ.
 */
package com.yy.live.basic.module.management.differentsupplement

class SupplementFeature(val change: SupplementChange) {

    private companion object {
        private var instanceCount: Int = 0
    }

    val serial: Int

    init {
        serial = instanceCount++
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SupplementFeature

        if (serial != other.serial) return false

        return true
    }

    override fun hashCode(): Int {
        return serial
    }


}
