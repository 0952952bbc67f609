/*
 * Handles back press in a channel screen. When no other handler claims it, this leaves the channel
 * and finishes the activity. FACTORY lets the template create it.
 */
package com.yy.mobile.ui.basicchanneltemplate.presenter

import com.duowan.mobile.basemedia.api.template.PresenterFactory
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ComponentPresenter
import com.duowan.mobile.basemedia.watchlive.template.PresenterParent
import com.yy.mobile.util.ActivityUtil
import com.garvato.core.CoreManager

class ChannelExitPresenter<V : AbstractComponentContainer<*, *>>(parent: PresenterParent<V>?) : ComponentPresenter<V>(parent) {
    override fun onBackPressed(): Boolean {
        // Both view and activity must be non-null here or this throws. They are read before super
        // runs.
        val activity = view!!.activity!!
        if (!super.onBackPressed()) {
            // An invalid activity is neither left nor finished, but the press is still consumed.
            if (ActivityUtil.isActivityValid(activity)) {
                CoreManager.getChannelCore().leaveChannel()
                activity.finish()
            }
        }
        // Returning true in every case means the system never handles the back press itself.
        return true
    }

    companion object {
        @JvmField
        val FACTORY: PresenterFactory = object : PresenterFactory {
            override fun <V : AbstractComponentContainer<*, *>> create(parent: PresenterParent<V>?): ComponentPresenter<V> {
                return ChannelExitPresenter(parent)
            }
        }
    }
}
