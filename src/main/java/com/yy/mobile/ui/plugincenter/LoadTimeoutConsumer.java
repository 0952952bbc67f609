/*
 * Fires when the 60-second timer armed by updateCurrentPluginState runs out before a SUCCEED or
 * failure status cancels it. If a plugin is still activated, it clears the loading flag, passes
 * TIME_OUT to updatePluginState for the core's current plugin and schedules the HUD to close.
 */
package com.yy.mobile.ui.plugincenter;

import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.functions.Consumer;

final class LoadTimeoutConsumer implements Consumer<Long> {

    final PluginCenterLoader loader;

    LoadTimeoutConsumer(PluginCenterLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Long time) throws Exception {
        Logger.info("PluginCenterLoader", "load plugin time out");
        PluginLoader currentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
        // With no activated plugin the timeout does nothing, not even closing the HUD.
        if (null != currentPlugin) {
            // Cleared first so that doLoadPlugin accepts a new load after a setup that never
            // answered.
            loader.isLoadingPlugin = false;
            loader.updatePluginState(((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPlugin(), LoadPluginListener.Result.TIME_OUT);
            loader.onLoadFinished();
        }

    }
}
