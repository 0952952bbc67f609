package com.yy.mobile.http.httpsparser;

/**
 * Stand-in for the host app's HttpsParser: turns plain http page addresses into https ones.
 */
public final class HttpsParser {

    private static final String HTTP = "http://";

    private HttpsParser() {
    }

    /** "http://a/b" becomes "https://a/b"; other addresses and null come back as given. */
    public static String convertUrl(String url) {
        if (url != null && url.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            return "https://" + url.substring(HTTP.length());
        }
        return url;
    }
}
