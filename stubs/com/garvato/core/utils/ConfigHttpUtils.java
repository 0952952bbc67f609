package com.garvato.core.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host app's config-over-HTTP requester. A request is recorded with its
 * callback; the answer reaches the plug-in only when the server's side is played by calling
 * the recorded callback (for example {@link HttpListCallback#onResponse(String)}).
 */
public final class ConfigHttpUtils {

    /** One recorded request. */
    public static final class Request {
        public final String url;
        public final HttpListCallback<?> callback;

        Request(String url, HttpListCallback<?> callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());

    private ConfigHttpUtils() {
    }

    /** Sends a config request for {@code url}; the answer goes to {@code callback}. */
    public static void requestConfig(String url, HttpListCallback<?> callback) {
        REQUESTS.add(new Request(url, callback));
    }

    /** The requests sent so far, oldest first. */
    public static List<Request> getRequests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }
}
