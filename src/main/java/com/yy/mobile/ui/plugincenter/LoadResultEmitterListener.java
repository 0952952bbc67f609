/*
 * Turns a plug-in load callback into a single-item RxJava stream. onLoadFinish passes the load's
 * result to the emitter the listener was built with, then completes the stream.
 */
package com.yy.mobile.ui.plugincenter;

import com.garvato.liveapi.plugincenter.PluginLoader;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.ObservableEmitter;

/**
 * Hands the one result of a plug-in load to the stream that asked for it, then completes it.
 */
final class LoadResultEmitterListener implements LoadPluginListener {
    private final PluginCenterController.LoadResultSource source;
    private final ObservableEmitter<LoadPluginListener.Result> emitter;

    LoadResultEmitterListener(PluginCenterController.LoadResultSource source, ObservableEmitter<LoadPluginListener.Result> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onLoadFinish(PluginLoader plugin, Result result) {
        // A disposed stream drops the result. After onComplete the emitter reports itself
        // disposed, so a second callback emits nothing.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(result == null ? Result.UNKNOWN_FAILED : result);
        emitter.onComplete();
    }
}
