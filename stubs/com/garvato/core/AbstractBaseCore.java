package com.garvato.core;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Stand-in for the host app's base of a core implementation.
 * <p>
 * A core binds its bus handlers in {@link #onEventBind()} ({@link CoreManager} calls it when it
 * first hands the core out). Protocol traffic: {@link #sendEntRequest(Class, Object)} records the
 * request (see {@link #getSentRequests()}) and answers with the next response of the class that
 * the host side posts on the host bus ({@link EventCenter#getDefault()}), as the server would;
 * {@link #registerBroadcast(Class)} streams every such object posted there.
 */
public abstract class AbstractBaseCore implements EventCompat {

    private static final List<Object> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<Object>());

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    /** Streams the broadcasts of a protocol class that reach the host bus. */
    protected <T> Flowable<T> registerBroadcast(Class<T> cls) {
        return EventCenter.getDefault().register(cls, false, true).toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Records a request and returns the next response of the given class. */
    protected <R> Flowable<R> sendEntRequest(Class<R> responseClass, Object request) {
        Flowable<R> response = registerBroadcast(responseClass).take(1).replay(1).autoConnect(0);
        SENT_REQUESTS.add(request);
        return response;
    }

    /** The requests sent by the cores so far, oldest first. */
    public static List<Object> getSentRequests() {
        synchronized (SENT_REQUESTS) {
            return new ArrayList<>(SENT_REQUESTS);
        }
    }
}
