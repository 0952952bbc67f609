package com.yy.mobile.util;

import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Stand-in for the host app's Rx helpers: error consumers that log the error under a tag, and a
 * null-safe dispose.
 */
public final class RxErrorHandler {

    private RxErrorHandler() {
    }

    /** A consumer that logs each error under {@code tag}. */
    public static Consumer<Throwable> errorConsumer(final String tag) {
        return errorConsumer(tag, "error");
    }

    /** A consumer that logs each error under {@code tag} with {@code message}. */
    public static Consumer<Throwable> errorConsumer(final String tag, final String message) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(tag, message, throwable);
            }
        };
    }

    /** Disposes {@code disposable} unless it is null or already disposed. */
    public static void safeDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
