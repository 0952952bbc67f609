package com.yy.live.basic

/**
 * Defines methods for the [AbstractELModule]
 * to inform the module manager
 * that a specific visibility of a module has been updated.
 */
interface ModuleVisibilityListener {
    /**
     * Reports to the module manager if its module's visibility is changed.
     * @param visible Indicates if its module become visible.
     */
    fun onVisibilityChanged(visible: Boolean)
}
