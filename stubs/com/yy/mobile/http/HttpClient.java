package com.yy.mobile.http;

/**
 * Stand-in for the host app's HttpClient.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** The downloads asked for: {url, local path}, in order. */
    public final java.util.List<String[]> downloads = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Asks the host's network layer to download {@code url} to {@code path}. The stand-in only
     * records the request: the answer reaches the listeners when the host (or a test) gives it.
     * The two flags are the host's download options, passed through as given.
     */
    public <T> void downloadFile(String url, String path, HttpResponseListener<T> responseListener,
            ErrorListener errorListener, ProgressListener progressListener, boolean flag1, boolean flag2) {
        downloads.add(new String[]{url, path});
    }

    /** The text requests asked for: {url, params, response listener, error listener}, in order. */
    public final java.util.List<Object[]> stringRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Asks the host's network layer for the text at {@code url} (with {@code params}, may be null).
     * The stand-in only records the request: the answer reaches the listeners when the host (or a
     * test) gives it. The flag is the host's cache option, passed through as given.
     */
    public void requestString(String url, HttpParams params, HttpResponseListener<String> responseListener,
            ErrorListener errorListener, boolean useCache) {
        stringRequests.add(new Object[]{url, params, responseListener, errorListener});
    }

    /** The form posts asked for: {url, params, response listener, error listener}, in order. */
    public final java.util.List<Object[]> postRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Posts {@code params} as a form to {@code url} through the host's network layer. The stand-in
     * only records the post: the answer reaches the listeners when the host (or a test) gives it.
     * The flag is the host's cache option, passed through as given.
     */
    public void post(String url, HttpParams params, HttpResponseListener<String> responseListener,
            ErrorListener errorListener, boolean useCache) {
        postRequests.add(new Object[]{url, params, responseListener, errorListener});
    }

    /**
     * Appends the parameters to the URL as a URL-encoded query (after "?" or "&amp;").
     */
    public static String buildUrl(String url, HttpParams params) {
        if (url == null || params == null || params.getParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (java.util.Map.Entry<String, String> e : params.getParams().entrySet()) {
                sb.append(sep).append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
