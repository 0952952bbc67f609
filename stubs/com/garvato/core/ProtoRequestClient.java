package com.garvato.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Stand-in for the host's protocol request client: it records each request sent; the answer reaches
 * the caller only when the host (the server's side) calls {@link #respond} or {@link #fail}.
 */
public class ProtoRequestClient {

    /** One request sent and not yet answered. */
    public static final class Request {
        public final Class<?> responseClass;
        public final Object request;
        /** The retry policy the request was sent under, or null. */
        public com.garvato.core.ent.RetryPolicy retryPolicy;
        final SingleSubject<Object> answer = SingleSubject.create();

        Request(Class<?> responseClass, Object request) {
            this.responseClass = responseClass;
            this.request = request;
        }
    }

    private final List<Request> pending = new CopyOnWriteArrayList<>();

    /** Sends a request; the Single gives the server's answer of the given class. */
    @SuppressWarnings("unchecked")
    public <T> Single<T> request(Class<T> responseClass, Object request) {
        Request r = new Request(responseClass, request);
        pending.add(r);
        return (Single<T>) (Single<?>) r.answer;
    }

    /**
     * Sends a request under a retry policy; the policy is kept with the request (see
     * {@link Request#retryPolicy}) and the answer comes as for {@link #request(Class, Object)}.
     */
    @SuppressWarnings("unchecked")
    public <T> Single<T> request(Class<T> responseClass, Object request, com.garvato.core.ent.RetryPolicy retryPolicy) {
        Request r = new Request(responseClass, request);
        r.retryPolicy = retryPolicy;
        pending.add(r);
        return (Single<T>) (Single<?>) r.answer;
    }

    /** The requests sent and not yet answered, oldest first. */
    public List<Request> getPendingRequests() {
        return new ArrayList<>(pending);
    }

    /** Answers a pending request (the server's reply). */
    public void respond(Object request, Object response) {
        Request r = take(request);
        if (r != null) {
            r.answer.onSuccess(response);
        }
    }

    /** Fails a pending request. */
    public void fail(Object request, Throwable error) {
        Request r = take(request);
        if (r != null) {
            r.answer.onError(error);
        }
    }

    private Request take(Object request) {
        for (Request r : pending) {
            if (r.request == request) {
                pending.remove(r);
                return r;
            }
        }
        return null;
    }
}
