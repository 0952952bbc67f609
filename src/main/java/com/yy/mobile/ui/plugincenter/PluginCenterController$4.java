package com.yy.mobile.ui.plugincenter;

import com.yy.mobile.util.log.Logger;
import com.garvato.core.plugincenter.PluginInfo;

import io.reactivex.functions.Consumer;

/**
 * Success callback for the plugin info fetch; hands the result to the controller.
 */
final class PluginCenterController$4 implements Consumer<PluginInfo> {
        final PluginCenterController controller;
        PluginCenterController$4(PluginCenterController controller  ) {
            this.controller = controller;
        }
        @Override
        public final void accept(PluginInfo result) throws Exception {
            Logger.info("PluginCenterController", "getPlugins success");
            controller.onGetPluginInfo(result);
        }
}
