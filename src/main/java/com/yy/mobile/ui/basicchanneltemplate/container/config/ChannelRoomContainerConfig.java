package com.yy.mobile.ui.basicchanneltemplate.container.config;

import com.duowan.mobile.basemedia.watchlive.template.container.config.BasicLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;

/**
 * The config of the channel room kind: a portrait live container (video, function bar, chat)
 * with the basic room's touch layer.
 */
public class ChannelRoomContainerConfig implements PortraitConfig, LiveContainerConfig, BasicLiveContainerConfig {
}
