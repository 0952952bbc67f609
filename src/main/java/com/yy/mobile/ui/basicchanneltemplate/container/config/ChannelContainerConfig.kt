/*
 * Configures the channel container and picks MeipaiPresenter as its presenter factory.
 */
package com.yy.mobile.ui.basicchanneltemplate.container.config

import android.os.Bundle
import com.duowan.mobile.basemedia.api.template.PresenterFactory
import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerConfig
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.mobile.ui.basicchanneltemplate.presenter.MeipaiPresenter

class ChannelContainerConfig(parent: TrunkContainerConfig) : ContainerConfig(parent) {
    fun buildArguments(): Bundle {
        // The screenshot URL is copied unchanged from the parent config; a missing value is passed
        // on as null.
        val url = parentConfig.getString("channel_screenshot_url")
        val params = Bundle()
        params.putString("channel_screenshot_url", url)
        // A fixed controller path is always added, whatever the parent holds.
        params.putString("channel_second_video_controller", "/SecondVideo/UserInfo/Default")
        return params
    }

    override fun getPresenterFactory(): PresenterFactory {
        return MeipaiPresenter.FACTORY
    }
}
