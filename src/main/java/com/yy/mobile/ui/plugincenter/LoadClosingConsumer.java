/*
 * Runs 500 ms after onLoadFinished on the main thread and dismisses the loader's loading HUD, but
 * only while the loader still reports its activity as valid.
 */
package com.yy.mobile.ui.plugincenter;

import com.yy.mobile.util.log.Logger;

import io.reactivex.functions.Consumer;

final class LoadClosingConsumer implements Consumer<Long> {

    final PluginCenterLoader loader;

    LoadClosingConsumer(PluginCenterLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void accept(Long time) throws Exception {
        Logger.info("PluginCenterLoader", "loadPluginFinish closing ");
        if (loader.isActivityValid()) {
            loader.loadingHud.dismiss();
        }
    }
}
