/*
 * Provides a concrete DefaultBead, so it shows the config image and opens the config scheme on
 * click. It is created through its Factory, which passes along the BeadsManager and config and
 * ignores the lifecycle.
 */
package com.yy.mobile.ui.profile.bead

import android.arch.lifecycle.Lifecycle
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.ui.profile.ui.ProfileHost

class DynamicBead(beadsManager: BeadsManager, host: ProfileHost, config: BeadsConfig) : DefaultBead(beadsManager, host, config) {

    init {
        // Runs on every construction, before any view is created, so each new DynamicBead triggers
        // beadsManager.show().
        beadsManager.show()
    }

    class Factory(private val host: ProfileHost) : BeadFactory {
        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): DynamicBead {
            return DynamicBead(beadsManager, host, config)
        }
    }
}
