package com.yy.mobile.ui.plugincenter;

import com.yy.mobile.util.log.Logger;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.functions.Consumer;

/**
 * Error callback for the plugin info fetch; the failure is logged rather than rethrown.
 */
final class PluginCenterController$5 implements Consumer<java.lang.Throwable> {
        final PluginCenterController controller;
        PluginCenterController$5(PluginCenterController controller  ) {
            this.controller = controller;
        }
        @Override
        public final void accept(java.lang.Throwable throwable) throws Exception {
            // Only when a plugin is currently active is its state marked GET_PLUGIN_INFO_FAILED;
            // otherwise the error is only logged.
            if (controller.getCurrentActivatedPlugin() != null) {
                controller.updateCurrentPluginState(controller.getCurrentActivatedPlugin(), LoadPluginListener.Result.GET_PLUGIN_INFO_FAILED, true, true);
            }
            Logger.error("PluginCenterController", "getPlugins error ", throwable);
        }
}
