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

    /** The downloads not answered yet: {url, local path, response listener, error listener}, oldest first. */
    private final java.util.List<Object[]> pendingDownloads = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Asks the host's network layer to download {@code url} to {@code path}. The stand-in only
     * records the request: the answer reaches the listeners when the host (or a test) gives it
     * through {@link #answerDownload} or {@link #failDownload}. The two flags are the host's
     * download options, passed through as given.
     */
    public <T> void downloadFile(String url, String path, HttpResponseListener<T> responseListener,
            ErrorListener errorListener, ProgressListener progressListener, boolean flag1, boolean flag2) {
        downloads.add(new String[]{url, path});
        pendingDownloads.add(new Object[]{url, path, responseListener, errorListener});
    }

    /**
     * The server's answer to the oldest unanswered download of {@code url}: the body is written to
     * the download's path and the file handed to its response listener.
     *
     * @return false when no download of {@code url} waits
     */
    @SuppressWarnings("unchecked")
    public boolean answerDownload(String url, byte[] body) throws java.io.IOException {
        Object[] download = takeDownload(url);
        if (download == null) {
            return false;
        }
        java.io.File file = new java.io.File((String) download[1]);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(body);
        }
        if (download[2] != null) {
            ((HttpResponseListener<java.io.File>) download[2]).onResponse(file);
        }
        return true;
    }

    /** The oldest unanswered download of {@code url} failed: its error listener is told. */
    public boolean failDownload(String url, RequestError error) {
        Object[] download = takeDownload(url);
        if (download != null && download[3] != null) {
            ((ErrorListener) download[3]).onErrorResponse(error);
        }
        return download != null;
    }

    private Object[] takeDownload(String url) {
        for (Object[] download : pendingDownloads) {
            if (java.util.Objects.equals(download[0], url) && pendingDownloads.remove(download)) {
                return download;
            }
        }
        return null;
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
