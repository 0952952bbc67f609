/*
 * Ties the container's lifecycle to a plugin through Small actions: creation sends a start action,
 * and destruction sends a destroy action. A back press that nothing else handles posts
 * PluginExitEvent(true) on the plugin bus. ChannelContainerConfig returns its FACTORY.
 */
package com.yy.mobile.ui.basicchanneltemplate.presenter

import android.content.Intent
import android.os.Bundle
import com.duowan.mobile.basemedia.api.template.PresenterFactory
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ComponentPresenter
import com.duowan.mobile.basemedia.watchlive.template.PresenterParent
import com.duowan.mobile.entlive.events.PluginExitEvent
import com.yy.android.small.Small
import com.yy.mobile.plugin.pluginunionlive.PluginBus

class MeipaiPresenter<V : AbstractComponentContainer<*, *>>(parent: PresenterParent<V>?) : ComponentPresenter<V>(parent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent("START_ACTION_MEIPAI_MAIN")
        // Sent after super.onCreate, so the base presenter is set up before the plugin starts.
        Small.startAction(intent, view!!.activity)
    }

    override fun onDestroy() {
        val intent = Intent("START_ACTION_MEIPAI_DESTROY")
        // Sent before super.onDestroy, while view and its activity are still required to be
        // non-null.
        Small.startAction(intent, view!!.activity)
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        if (!super.onBackPressed()) {
            // Exit is signalled on the bus rather than by finishing the activity here. The press
            // counts as handled either way.
            PluginBus.get().post(PluginExitEvent(true))
        }
        return true
    }

    companion object {
        @JvmField
        val FACTORY: PresenterFactory = object : PresenterFactory {
            override fun <V : AbstractComponentContainer<*, *>> create(parent: PresenterParent<V>?): ComponentPresenter<V> {
                return MeipaiPresenter(parent)
            }
        }
    }
}
