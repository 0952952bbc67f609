package com.yy.mobile.ui.plugincenter;

import com.garvato.liveapi.plugincenter.PluginLoader;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * Same load-as-Observable wrapper, with an inline listener that emits the loader's result
 * directly.
 */
final class PluginCenterController$2 implements ObservableOnSubscribe<LoadPluginListener.Result> {
        final PluginCenterController controller;
        final PluginLoader pluginLoader;
        final boolean force;
        PluginCenterController$2(PluginCenterController controller , PluginLoader pluginLoader , boolean force ) {
            this.controller = controller;
            this.pluginLoader = pluginLoader;
            this.force = force;
        }
        @Override
        public final void subscribe(@NonNull ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
            // Installed before loadPlugin so a synchronous result is not missed; each load result
            // ends the stream after one emission.
            pluginLoader.setLoadPluginListener(new LoadPluginListener() {
                @Override
                public void onLoadFinish(PluginLoader loader, LoadPluginListener.Result result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                }
            });
            boolean ret = controller.loadPlugin(pluginLoader, null , this.force );
            // Without this, a failed start would leave subscribers waiting forever, since the
            // listener is never called.
            if (!ret ) {
                emitter.onNext(LoadPluginListener.Result.PLUGIN_LOADER_NOT_INIT);
                emitter.onComplete();
            }
        }
}
