/*
 * Consumes back press for a template screen. When the base presenter does not handle it, this
 * posts PluginExitEvent(true) on the plugin bus instead of finishing the activity. FACTORY creates
 * it for template containers.
 */
package com.yy.mobile.ui.basicchanneltemplate.presenter

import com.duowan.mobile.basemedia.api.template.PresenterFactory
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ComponentPresenter
import com.duowan.mobile.basemedia.watchlive.template.PresenterParent
import com.duowan.mobile.entlive.events.PluginExitEvent
import com.yy.mobile.plugin.pluginunionlive.PluginBus

class PluginExitPresenter<V : AbstractComponentContainer<*, *>>(parent: PresenterParent<V>?) : ComponentPresenter<V>(parent) {
    override fun onBackPressed(): Boolean {
        if (!super.onBackPressed()) {
            // Only reached when super returned false, so child handlers get the first chance.
            PluginBus.get().post(PluginExitEvent(true))
        }
        // Always true, so the press never falls through to default handling.
        return true
    }

    companion object {
        @JvmField
        val FACTORY: PresenterFactory = object : PresenterFactory {
            override fun <V : AbstractComponentContainer<*, *>> create(parent: PresenterParent<V>?): ComponentPresenter<V> {
                return PluginExitPresenter(parent)
            }
        }
    }
}
