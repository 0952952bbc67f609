package com.yy.mobile.http;

/**
 * Stand-in for the host app's HttpClient.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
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
