package com.yy.mobile.util;

import com.yy.mobile.EventCenter;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

/**
 * Stand-in for the host app's Rx helpers around its event buses: streams of the events of one class
 * posted on a bus, and a request whose answer comes back as an event.
 */
public final class RxBusUtil {

    private RxBusUtil() {
    }

    /**
     * The events of exactly {@code eventClass} posted on the bus that {@code bus} gives, delivered
     * synchronously on the posting thread. The bus is looked up when the stream is subscribed.
     */
    public static <T> Observable<T> register(final Callable<EventCenter> bus, final Class<T> eventClass) {
        return Observable.defer(() -> bus.call().register(eventClass, false, true));
    }

    /**
     * Subscribes to the events of exactly {@code eventClass} on the host's default bus, then runs
     * {@code request}, so that an answer posted while the request runs is not missed.
     */
    public static <T> Observable<T> makeResponsive(final Action request, final Class<T> eventClass) {
        return Observable.create(emitter -> {
            emitter.setDisposable(EventCenter.getDefault().register(eventClass, false, true)
                    .subscribe(emitter::onNext, emitter::tryOnError));
            request.run();
        });
    }
}
