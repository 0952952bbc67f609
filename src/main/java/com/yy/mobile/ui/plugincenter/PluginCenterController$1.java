package com.yy.mobile.ui.plugincenter;

import com.garvato.liveapi.plugincenter.PluginLoader;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * Wraps a plugin load as an Observable that emits one result and then completes.
 */
final class PluginCenterController$1 implements ObservableOnSubscribe<LoadPluginListener.Result> {
        final PluginCenterController controller;
        final PluginLoader pluginLoader;
        final boolean force;
        PluginCenterController$1(PluginCenterController controller , PluginLoader pluginLoader , boolean force ) {
            this.controller = controller;
            this.pluginLoader = pluginLoader;
            this.force = force;
        }
        @Override
        public final void subscribe(@NonNull ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
            // The listener must be installed before loadPlugin runs, because the load may report
            // its result synchronously.
            pluginLoader.setLoadPluginListener(new LoadResultEmitterListener(this, emitter));
            boolean ret = controller.loadPlugin(pluginLoader, null , this.force );
            // A false return means no result callback will come, so PLUGIN_LOADER_NOT_INIT is
            // emitted and the stream completed here.
            if (!ret ) {
                emitter.onNext(LoadPluginListener.Result.PLUGIN_LOADER_NOT_INIT);
                emitter.onComplete();
            }
        }
}
