package com.yy.android.sniper.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Stand-in for the sniper library's base of the generated {@code <Target>$$EventBinder} classes.
 * <p>
 * A subclass implements {@link #bindEvent(Object)}: it sets {@link #invoke} (compare-and-set, so a
 * second bind is a no-op), keeps the {@link #target}, subscribes on the host bus with
 * {@link #mProjectConsumer} and on the plug-in bus with {@link #mPluginConsumer}, and adds each
 * subscription to {@link #mSniperDisposableList}. The consumers route events to
 * {@link #projectEventConsume(Object)} and {@link #pluginEventConsume(Object)}, which the subclass
 * overrides to call the target's handlers while {@link #invoke} is set.
 *
 * @param <T> the target class
 */
public abstract class EventProxy<T> implements EventBinder<T> {

    /** True between {@link #bindEvent(Object)} and {@link #unBindEvent()}. */
    public final AtomicBoolean invoke = new AtomicBoolean(false);

    /** The bound target. */
    public T target;

    /** Subscriptions made by {@link #bindEvent(Object)}; disposed by {@link #unBindEvent()}. */
    public final List<Disposable> mSniperDisposableList = new ArrayList<>();

    /** Hands events of the host bus to {@link #projectEventConsume(Object)}. */
    public final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };

    /** Hands events of the plug-in bus to {@link #pluginEventConsume(Object)}. */
    public final Consumer<Object> mPluginConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            pluginEventConsume(event);
        }
    };

    /** Receives the events subscribed on the host bus; the generated subclass dispatches them. */
    public void projectEventConsume(Object event) {
    }

    /** Receives the events subscribed on the plug-in bus; the generated subclass dispatches them. */
    public void pluginEventConsume(Object event) {
    }

    /** Clears {@link #invoke} and disposes every subscription. */
    @Override
    public void unBindEvent() {
        invoke.set(false);
        synchronized (mSniperDisposableList) {
            for (Disposable d : mSniperDisposableList) {
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            mSniperDisposableList.clear();
        }
    }
}
