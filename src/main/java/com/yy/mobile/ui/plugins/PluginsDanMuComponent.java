package com.yy.mobile.ui.plugins;

import com.yy.mobile.ui.basicgunview.BaseChannelDanMuComponent;
import com.yy.mobile.ui.plugincenter.PluginCenterController;

/**
 * The channel's public-chat danmu over a play plug-in: while a play-center plug-in is open the
 * danmu fly over it in portrait too (the plug-in covers the chat); otherwise, like the channel
 * danmu, only in landscape.
 */
public class PluginsDanMuComponent extends BaseChannelDanMuComponent {

    @Override
    protected boolean shouldDanmuShow() {
        // In portrait, danmu show only while an activated plug-in exists. Once none is active they
        // are hidden again, as in the plain channel danmu.
        return isLandscape() || PluginCenterController.INSTANCE.getCurrentActivatedPlugin() != null;
    }
}
